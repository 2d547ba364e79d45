package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.log.Logger;

class TopicContainerFocusListener implements View.OnFocusChangeListener {

	final TopicActivity activity;

	TopicContainerFocusListener(TopicActivity topicactivity) {
		activity = topicactivity;
	}

	@Override
	public void onFocusChange(View focusedView, boolean hasFocus) {
		Logger.debug("TopicActivity", (new StringBuilder()).append("mContinerOnFocusChangeListener:").append(hasFocus).toString());
		if (hasFocus) {
			com.belviza.tvmall.shadow.ViewDesc viewdesc = new com.belviza.tvmall.shadow.ViewDesc(
					focusedView, 66, 66);
			activity.shadowView.setDestination(viewdesc);
		}
	}
}
