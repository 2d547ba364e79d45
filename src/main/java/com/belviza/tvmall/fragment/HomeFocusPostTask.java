/*
 * Posted runnable that moves the home fragment's shadow onto the given view when the view's
 * message queue reaches it.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

class HomeFocusPostTask implements Runnable {
	final HomeFocusScrollListener listener;
	final View view;

	HomeFocusPostTask(HomeFocusScrollListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void run() {
		listener.fragment.moveShadowTo(view);
	}
}
