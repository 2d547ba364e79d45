/*
 * When a home grid item gains focus, this listener records its view as pending and posts a
 * HomeItemScrollTask, which scrolls and moves the shadow on a later pass.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemFocusListener;

class HomeItemFocusListener implements OnItemFocusListener {
	final HomeFragment fragment;

	HomeItemFocusListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemFocus(GridItem item, View view, boolean hasFocus) {
		if (hasFocus) {
			fragment.pendingFocusView = view;
			view.post(new HomeItemScrollTask(this, item, view));
		}
	}
}
