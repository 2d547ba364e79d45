/*
 * Key listener for the favorite button that consumes left and up and scales the button up on their
 * key down.
 */
package com.belviza.tvmall.activity;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.log.Logger;
import com.belviza.tvmall.util.ViewScaler;

class TopicMenuKeyListener implements View.OnKeyListener {

	final TopicActivity activity;

	TopicMenuKeyListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = true;
		Logger.debug("TopicActivity", "onKey");
		// Left and up are always consumed; the scale only runs on key down
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_UP) {
			handled = false;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Key up for left or up is still consumed but does not scale again.
			ViewScaler.scaleUp(activity.favoriteView);
		}
		return handled;
	}
}
