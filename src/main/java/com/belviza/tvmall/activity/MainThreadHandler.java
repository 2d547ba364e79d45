/*
 * Handler bound to the main looper, so posted work always runs on the UI thread.
 */
package com.belviza.tvmall.activity;

import android.os.Handler;
import android.os.Looper;

class MainThreadHandler extends Handler {

	public MainThreadHandler() {
		super(Looper.getMainLooper());
	}
}
