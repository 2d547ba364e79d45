/*
 * Runnable that gives focus to the home video container as if it had been touched. It is posted
 * after a switch to window mode.
 */
package com.belviza.tvmall.fragment;

class HomeFocusRequestTask implements Runnable {
	final HomeVideoModeReceiver receiver;

	HomeFocusRequestTask(HomeVideoModeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.fragment.videoContainer.requestFocusFromTouch();
	}
}
