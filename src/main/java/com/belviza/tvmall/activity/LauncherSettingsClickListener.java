/*
 * Records the home settings click in PlayStatistics, then asks the launcher activity to open its
 * settings screen.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.UiClickEvent;

class LauncherSettingsClickListener implements View.OnClickListener {

	final LauncherActivity activity;

	LauncherSettingsClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PlayStatistics.getInstance(activity).reportClick(
				UiClickEvent.HOME_CLICK_SETTING);
		activity.openSettings();
	}
}
