/*
 * Handles a click on a news entry by first reporting a home message click with the entry's title,
 * then letting the launcher activity handle the content.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.UiClickEvent;
import com.belviza.tvmall.entity.NewsContent;
import com.belviza.tvmall.widget.OnNewsClickListener;

class LauncherNewsClickListener implements OnNewsClickListener {

	final LauncherActivity activity;

	LauncherNewsClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNewsClick(View view, NewsContent newsContent) {
		// A click without content is ignored, so neither a report nor navigation happens.
		if (newsContent != null) {
			PlayStatistics.getInstance(activity).reportClickWithParam(
					UiClickEvent.HOME_CLICK_MESSAGE, newsContent.getTitle());
			activity.handleNewsContent(newsContent);
		}
	}
}
