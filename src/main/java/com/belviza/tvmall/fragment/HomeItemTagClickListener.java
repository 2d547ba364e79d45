/*
 * Click listener for home views whose tag holds a GridItem. It logs the item and opens it through
 * the home fragment.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.log.Logger;
import com.belviza.gridbuilder.entity.GridItem;

class HomeItemTagClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	HomeItemTagClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The tag must be a non-null GridItem: a different type fails the cast, and a null tag
		// fails at toString.
		GridItem item = (GridItem) view.getTag();
		Logger.debug("HomeFragment", item.toString());
		fragment.openItem(item);
	}
}
