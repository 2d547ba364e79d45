/*
 * When its view gains focus, hides every focus shadow through ShadowManager; losing focus does
 * nothing.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.shadow.ShadowManager;

class LauncherFocusListener implements View.OnFocusChangeListener {

	final LauncherActivity activity;

	LauncherFocusListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if (focused) {
			ShadowManager.getInstance().hideAll();
		}
	}
}
