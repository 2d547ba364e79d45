/*
 * Watches key-down events on the wallet grid and calls the fragment's left or right edge handler
 * when the current position is at the start or end of a row.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

class WalletKeyListener implements View.OnKeyListener {
	final WalletFragment fragment;

	WalletKeyListener(WalletFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// the wallet grid has four columns
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
					&& fragment.gridView.getCurrentItemPosition() % 4 == 0) {
				fragment.onLeftEdgeKey(fragment.gridView, keyCode, event);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
					&& (fragment.gridView.getCurrentItemPosition() % 4 == 3 || fragment.gridView
							.getCurrentItemPosition() == fragment.gridView
							.getWalletItems().size() - 1)) {
				fragment.onRightEdgeKey(fragment.gridView, keyCode, event);
			}
		}
		// Returning false even after an edge handler has run means the grid still processes every
		// key.
		return false;
	}
}
