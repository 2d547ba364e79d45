package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.DoneListener;

class LauncherForceUpdateCallback implements DoneListener {

	final LauncherActivity activity;

	LauncherForceUpdateCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.exitApp();
	}
}
