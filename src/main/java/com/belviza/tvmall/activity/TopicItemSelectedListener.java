package com.belviza.tvmall.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.shadow.ShadowManager;

class TopicItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final TopicActivity activity;

	TopicItemSelectedListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (view != null && activity.recommendGrid.getGridView().isFocused()) {
			if (activity.placeholderView != null) {
				activity.placeholderView.clearAnimation();
			}
			view.startAnimation(activity.scaleAnimation);
			activity.placeholderView = view;
			activity.showShadow();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		ShadowManager.getInstance().hideAll();
		if (activity.placeholderView != null) {
			activity.placeholderView.clearAnimation();
		}
		activity.placeholderView = null;
	}
}
