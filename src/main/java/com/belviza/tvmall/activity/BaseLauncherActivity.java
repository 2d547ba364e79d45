/*
 * Base launcher screen whose setupLauncher publishes the support FragmentManager in a static
 * field, so code without the activity can reach it. The field stays null until setupLauncher has
 * run.
 */
package com.belviza.tvmall.activity;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

public class BaseLauncherActivity extends BaseActivity {

	protected static FragmentManager sFragmentManager = null;
	protected Handler handler;

	@Override
	protected void setupView() {
	}

	@Override
	protected void setupLauncher() {
		sFragmentManager = getSupportFragmentManager();
		handler = new Handler();
	}

	public static FragmentManager getLauncherFragmentManager() {
		return sFragmentManager;
	}

}
