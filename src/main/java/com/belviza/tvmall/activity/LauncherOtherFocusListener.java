/*
 * Hides all focus shadows whenever its view gains focus, so no highlight stays drawn on another
 * view; focus loss is ignored.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.shadow.ShadowManager;

class LauncherOtherFocusListener implements View.OnFocusChangeListener {

	final LauncherActivity activity;

	LauncherOtherFocusListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if (focused) {
			ShadowManager.getInstance().hideAll();
		}
	}
}
