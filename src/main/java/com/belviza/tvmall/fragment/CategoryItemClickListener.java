/*
 * Forwards each click on a category grid item to the owning category fragment, which opens that
 * item; the listener keeps no state besides the fragment reference.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;

class CategoryItemClickListener implements OnItemClickListener {
	final CategoryFragment fragment;

	CategoryItemClickListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(GridItem item, View view) {
		fragment.openItem(item);
	}
}
