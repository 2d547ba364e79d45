/*
 * When the tab grid gains focus, moves the focus shadow onto the tab the grid has selected, so the
 * highlight matches the selection.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class FavoriteFocusListener implements View.OnFocusChangeListener {

	final FavoriteActivity activity;

	FavoriteFocusListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			View view = activity.tabGrid.getSelectedView();
			activity.moveShadowTo(view);
		}
	}
}
