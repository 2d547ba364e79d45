/*
 * Handles home grid clicks. It registers the fragment's page listener on HomePageManager, makes
 * HomePageManager the source of the shared DelegatingGridSource, and then opens the item through
 * the fragment.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.HomePageManager;

class HomeItemClickListener implements OnItemClickListener {
	final HomeFragment fragment;

	HomeItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(GridItem item, View view) {
		HomePageManager.getInstance().setListener(fragment.pageListener);
		DelegatingGridSource.getInstance().setSource(
				HomePageManager.getInstance());
		// The listener and the source are both set before openItem runs.
		fragment.openItem(item);
	}
}
