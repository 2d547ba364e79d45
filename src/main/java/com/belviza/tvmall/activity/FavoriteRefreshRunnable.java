/*
 * Deferred task that fits the focus shadow to a view and then plays the focus scale animation on
 * it, in that order.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class FavoriteRefreshRunnable implements Runnable {

	final FavoriteActivity activity;
	final View view;

	FavoriteRefreshRunnable(FavoriteActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.scaleShadowToFocus(view);
		activity.animateFocusScale(view);
	}
}
