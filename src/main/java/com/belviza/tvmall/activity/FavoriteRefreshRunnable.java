package com.belviza.tvmall.activity;

import android.view.View;

class FavoriteRefreshRunnable implements Runnable {

	final FavoriteActivity activity;
	final View view;

	FavoriteRefreshRunnable(FavoriteActivity favoriteactivity, View view) {
		activity = favoriteactivity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.scaleShadowToFocus(view);
		activity.animateFocusScale(view);
	}
}
