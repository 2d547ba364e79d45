package com.belviza.tvmall.activity;

class NetworkCheckRunnable implements Runnable {

	final NetworkStatusReceiver receiver;

	NetworkCheckRunnable(NetworkStatusReceiver Receiver) {
		receiver = Receiver;
	}

	@Override
	public void run() {
		receiver.activity.showMobileNetworkDialog();
	}
}
