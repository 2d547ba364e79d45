package com.belviza.tvmall.activity;

import android.view.View;

class FavoriteRefreshRunnable implements Runnable {

	final FavoriteActivity activity;
	final View view;

	FavoriteRefreshRunnable(FavoriteActivity favoriteactivity, View view1) {
		activity = favoriteactivity;
		view = view1;
	}

	@Override
	public void run() {
		activity.scaleShadowToFocus(view);
		activity.animateFocusScale(view);
	}
}
