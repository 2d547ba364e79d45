/*
 * Click handler that toggles whether the current topic item is a favorite through the topic
 * activity.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class TopicClickListener implements View.OnClickListener {

	final TopicActivity activity;

	TopicClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toggleFavorite();
	}
}
