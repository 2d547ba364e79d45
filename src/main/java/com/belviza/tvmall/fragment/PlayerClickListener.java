/*
 * On a click, runs the player fragment's select handling. If the play-set label is visible
 * afterwards, it also handles the click as an Enter key.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

class PlayerClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayerClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.handleSelect();
		if (fragment.playSetLabel.getVisibility() == View.VISIBLE) {
			fragment.handleSelectKey(KeyEvent.KEYCODE_ENTER);
		}
	}
}
