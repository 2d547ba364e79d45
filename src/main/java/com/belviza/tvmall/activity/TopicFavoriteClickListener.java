package com.belviza.tvmall.activity;

import android.view.View;

class TopicFavoriteClickListener implements View.OnClickListener {

	final TopicActivity activity;

	TopicFavoriteClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toggleFavorite();
	}
}
