package com.belviza.tvmall.fragment;

import java.util.TimerTask;

/**
 * A TimerTask runs on its Timer's thread, so the grid posts its refresh to the main thread.
 */
class WalletRefreshTask extends TimerTask {
	final WalletFragment fragment;

	WalletRefreshTask(WalletFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.gridView.scheduleTimerRefresh();
	}
}
