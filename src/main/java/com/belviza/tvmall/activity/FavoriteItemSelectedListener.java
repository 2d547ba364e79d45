/*
 * Mirrors the click handling when the tab selection moves, but leaves selection to the grid and
 * passes !parent.isFocused() to the show methods, so a selection made while the grid itself is
 * focused shows the page with that flag false.
 */
package com.belviza.tvmall.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.shadow.ShadowManager;

class FavoriteItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final FavoriteActivity activity;

	FavoriteItemSelectedListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			// Kept static so later callbacks, such as the wallet reload in FavoriteWalletCallback,
			// reuse the same scroll choice.
			FavoriteActivity.tabScrollEnabled = !parent.isFocused();
			FavoriteActivity.tabFocusAllowed = true;
			activity.showWallet(FavoriteActivity.tabScrollEnabled);
		}
		if (position == 1) {
			FavoriteActivity.tabFocusAllowed = false;
			ShadowManager.getInstance().hideAll();
			PlayStatistics.getInstance(activity).reportSeeFavorite();
			activity.showFavorite(!parent.isFocused());
		}
		if (position == 2) {
			FavoriteActivity.tabFocusAllowed = false;
			ShadowManager.getInstance().hideAll();
			PlayStatistics.getInstance(activity).reportSeeHistory();
			activity.showHistory(!parent.isFocused());
		}
		if (parent.hasFocus()) {
			activity.moveShadowTo(view);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
