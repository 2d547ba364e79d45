package com.belviza.tvmall.activity;

import android.os.Handler;

public class BaseLauncherActivity extends BaseActivity {

	protected static android.support.v4.app.n sFragmentManager = null;
	protected Handler handler;

	@Override
	protected void setupView() {
	}

	@Override
	protected void setupLauncher() {
		// Static, so it holds the value from the most recently set-up launcher instance.
		sFragmentManager = f();
		handler = new Handler();
	}

	/**
	 * Null until setupLauncher has run on some instance.
	 */
	public static android.support.v4.app.n getLauncherFragmentManager() {
		return sFragmentManager;
	}

}
