package com.belviza.tvmall.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.shadow.ShadowManager;

/**
 * Moves the scale animation and the shadow with the recommend grid's selection, but only while the
 * grid itself has focus; scaledView holds the one animated cell, so the previous one is cleared
 * first.
 */
class TopicItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final TopicActivity activity;

	TopicItemSelectedListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (view != null && activity.recommendGrid.getGridView().isFocused()) {
			if (activity.scaledView != null) {
				activity.scaledView.clearAnimation();
			}
			view.startAnimation(activity.scaleAnimation);
			activity.scaledView = view;
			activity.showShadow();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// With no selection everything is reset: shadows hidden, animation stopped and scaledView
		// forgotten.
		ShadowManager.getInstance().hideAll();
		if (activity.scaledView != null) {
			activity.scaledView.clearAnimation();
		}
		activity.scaledView = null;
	}
}
