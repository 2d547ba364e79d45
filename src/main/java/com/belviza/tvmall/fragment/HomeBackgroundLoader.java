/*
 * Runnable that decodes the launcher background mipmap and hands it to the home fragment's player
 * as its corner bitmap. The hand-off is skipped when the fragment has no player.
 */
package com.belviza.tvmall.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tvgoclub.tvmall.R;

class HomeBackgroundLoader implements Runnable {
	final HomeFragment fragment;

	HomeBackgroundLoader(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Bitmap cornerBitmap = BitmapFactory.decodeResource(
				fragment.context.getResources(), R.mipmap.bg_launcher);
		if (fragment.player != null) {
			fragment.player.applyCornerBitmap(cornerBitmap);
		}
	}
}
