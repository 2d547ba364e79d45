/*
 * When the topic screen's container gains focus, logs the change and points the activity's shadow
 * view at the container through a ViewDesc built with fixed 66 and 66 values; focus loss only
 * logs.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.log.Logger;
import com.belviza.tvmall.shadow.ViewDesc;

class TopicContainerFocusListener implements View.OnFocusChangeListener {

	final TopicActivity activity;

	TopicContainerFocusListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View focusedView, boolean hasFocus) {
		Logger.debug("TopicActivity", "mContinerOnFocusChangeListener:" + hasFocus);
		if (hasFocus) {
			ViewDesc viewDesc = new ViewDesc(focusedView, 66, 66);
			activity.shadowView.setDestination(viewDesc);
		}
	}
}
