package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.tvmall.util.ViewScaler;

class HomeKeyListener implements View.OnKeyListener {
	final HomeFragment fragment;

	HomeKeyListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Both down and up are consumed, so left never moves focus. Scaling happens only on down.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				ViewScaler.scaleUp(fragment.recommendLeftButton);
				ViewScaler.scaleUp(fragment.shadowImage);
			}
			handled = true;
		}
		return handled;
	}
}
