/*
 * Delayed task that asks the receiver's activity to show the mobile network dialog.
 */
package com.belviza.tvmall.activity;

class NetworkCheckRunnable implements Runnable {

	final NetworkStatusReceiver receiver;

	NetworkCheckRunnable(NetworkStatusReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.showMobileNetworkDialog();
	}
}
