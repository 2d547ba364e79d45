package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.UiClickEvent;
import com.belviza.tvmall.entity.NewsContent;
import com.belviza.tvmall.widget.OnNewsClickListener;

class LauncherNewsClickListener implements OnNewsClickListener {

	final LauncherActivity activity;

	LauncherNewsClickListener(LauncherActivity launcheractivity) {
		activity = launcheractivity;
	}

	@Override
	public void onNewsClick(View view, NewsContent newscontent) {
		if (newscontent != null) {
			PlayStatistics.getInstance(activity).reportClickWithParam(
					UiClickEvent.HOME_CLICK_MESSAGE, newscontent.getTitle());
			activity.handleNewsContent(newscontent);
		}
	}
}
