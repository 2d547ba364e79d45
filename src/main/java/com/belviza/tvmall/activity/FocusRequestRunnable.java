/*
 * Posted task that gives touch-mode focus to the container of the receiver's activity.
 */
package com.belviza.tvmall.activity;

class FocusRequestRunnable implements Runnable {

	final TopicVideoModeReceiver receiver;

	FocusRequestRunnable(TopicVideoModeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.container.requestFocusFromTouch();
	}
}
