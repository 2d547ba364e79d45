/*
 * Runnable that clears the corner bitmap, records the view's size as the player's base size, and
 * lays out the player views.
 */
package com.belviza.tvmall.fragment;

import android.graphics.Bitmap;
import android.view.View;

class PlayerLayoutTask implements Runnable {
	final PlayerFragment fragment;
	final View view;

	PlayerLayoutTask(PlayerFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void run() {
		fragment.applyCornerBitmap((Bitmap) null);
		// getWidth and getHeight return 0 until the view has been laid out, so this must run after
		// layout for the base size to be real.
		fragment.baseHeight = view.getHeight();
		fragment.baseWidth = view.getWidth();
		fragment.layoutViews();
	}
}
