/*
 * Consumes a left press on the first recommend item and a right press on the last, refreshing the
 * selected scale instead of letting the default key handling run.
 */
package com.belviza.tvmall.activity;

import android.view.KeyEvent;
import android.view.View;

class TopicKeyListener implements View.OnKeyListener {

	final TopicActivity activity;

	TopicKeyListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (activity.recommendGrid.getSelectedPosition() == 0
					&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				activity.updateSelectedScale();
				handled = true;
			} else if (activity.recommendGrid.getSelectedPosition() == activity.recommendGrid.getAdapter()
					.getCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				activity.updateSelectedScale();
				handled = true;
			}
		}

		return handled;
	}
}
