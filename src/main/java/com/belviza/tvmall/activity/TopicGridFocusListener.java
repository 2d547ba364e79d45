/*
 * Tracks focus on the recommend grid: on gain it shows the shadow and starts the scale animation
 * on the selected cell, remembering it in scaledView; on loss it stops that animation and moves
 * the grid's selection back to the current topic item.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class TopicGridFocusListener implements View.OnFocusChangeListener {

	final TopicActivity activity;

	TopicGridFocusListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			activity.showShadow();
			View selectedView = activity.recommendGrid.getGridView().getSelectedView();
			if (selectedView != null) {
				selectedView.startAnimation(activity.scaleAnimation);
				activity.scaledView = selectedView;
			}
		} else {
			if (activity.scaledView != null) {
				activity.scaledView.clearAnimation();
				activity.scaledView = null;
			}
			activity.recommendGrid.setSelection(activity.indexOfCurrentItem());
		}
	}
}
