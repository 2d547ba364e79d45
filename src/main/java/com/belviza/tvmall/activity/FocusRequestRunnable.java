package com.belviza.tvmall.activity;

class FocusRequestRunnable implements Runnable {

	final TopicVideoModeReceiver outer;

	FocusRequestRunnable(TopicVideoModeReceiver Receiver) {
		outer = Receiver;
	}

	@Override
	public void run() {
		outer.activity.container.requestFocusFromTouch();
	}
}
