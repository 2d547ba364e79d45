package com.belviza.tvmall.activity;

import com.belviza.tvmall.fragment.BaseFragment;
import com.belviza.tvmall.fragment.HomeFragment;
import com.belviza.tvmall.e.EventListener;

class LauncherUpdateDismissListener implements EventListener {

	final LauncherActivity activity;

	LauncherUpdateDismissListener(LauncherActivity launcheractivity) {
		activity = launcheractivity;
	}

	@Override
	public void onEvent() {
		BaseFragment basefragment = activity.getCurrentFragment();
		if (basefragment != null && (basefragment instanceof HomeFragment)) {
			HomeFragment homefragment = (HomeFragment) basefragment;
			homefragment.hideBackground();
		}
	}
}
