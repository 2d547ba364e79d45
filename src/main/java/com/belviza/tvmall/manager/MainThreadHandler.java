/*
 * Handler bound to the main looper, so posted runnables run on the main thread.
 */
package com.belviza.tvmall.manager;

import android.os.Handler;
import android.os.Looper;

class MainThreadHandler extends Handler {
	public MainThreadHandler() {
		super(Looper.getMainLooper());
	}
}
