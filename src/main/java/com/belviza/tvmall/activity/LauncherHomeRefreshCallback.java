/*
 * On the event, hides the home page background, but only when the activity's current fragment is a
 * HomeFragment; any other fragment, or none, leaves the screen untouched.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.fragment.BaseFragment;
import com.belviza.tvmall.fragment.HomeFragment;
import com.belviza.tvmall.e.EventListener;

class LauncherHomeRefreshCallback implements EventListener {

	final LauncherActivity activity;

	LauncherHomeRefreshCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent() {
		BaseFragment baseFragment = activity.getCurrentFragment();
		if (baseFragment != null && (baseFragment instanceof HomeFragment)) {
			HomeFragment homeFragment = (HomeFragment) baseFragment;
			homeFragment.hideBackground();
		}
	}
}
