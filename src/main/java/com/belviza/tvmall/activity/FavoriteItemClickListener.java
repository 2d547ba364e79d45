/*
 * Handles a click on one of the favorite screen's three tabs: 0 wallet, 1 favorites, 2 history.
 * Each branch sets FavoriteActivity's static focus flags, selects the tab and shows its pages; the
 * two list tabs also hide all shadows and report a statistics view.
 */
package com.belviza.tvmall.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.shadow.ShadowManager;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	final FavoriteActivity activity;

	FavoriteItemClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// A click on the wallet tab always enables tab scrolling, unlike selection, which enables
		// it only while the grid is unfocused.
		if (position == 0) {
			FavoriteActivity.tabScrollEnabled = true;
			FavoriteActivity.tabFocusAllowed = true;
			activity.tabGrid.setSelection(0);
			activity.showWallet(true);
		}
		if (position == 1) {
			FavoriteActivity.tabFocusAllowed = false;
			ShadowManager.getInstance().hideAll();
			PlayStatistics.getInstance(activity).reportSeeFavorite();
			activity.tabGrid.setSelection(1);
			activity.showFavorite(true);
		}
		if (position == 2) {
			FavoriteActivity.tabFocusAllowed = false;
			ShadowManager.getInstance().hideAll();
			PlayStatistics.getInstance(activity).reportSeeHistory();
			activity.tabGrid.setSelection(2);
			activity.showHistory(true);
		}
		// The shadow is moved onto the clicked tab only while the grid holds focus.
		if (parent.hasFocus()) {
			activity.moveShadowTo(v);
		}
	}
}
