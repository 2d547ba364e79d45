/*
 * When the awaited work reports done, closes the application through the launcher activity's
 * exitApp.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.DoneListener;

class LauncherRefreshCallback implements DoneListener {

	final LauncherActivity activity;

	LauncherRefreshCallback(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.exitApp();
	}
}
