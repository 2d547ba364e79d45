/*
 * Hides every shadow through ShadowManager when its view gains focus, so the shared shadow is not
 * left on another view.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.shadow.ShadowManager;

class TopicShadowFocusListener implements View.OnFocusChangeListener {

	final TopicActivity activity;

	TopicShadowFocusListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if (focused) {
			ShadowManager.getInstance().hideAll();
		}
	}
}
