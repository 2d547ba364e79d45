/*
 * Records the current time as the watch time for HistoryManager's tracked ID, and does nothing if
 * the ID was cleared.
 */
package com.belviza.tvmall.manager;

import android.text.TextUtils;

class TrackRunnable implements Runnable {
	final HistoryManager owner;

	TrackRunnable(HistoryManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(owner.trackedId)) {
			long time = System.currentTimeMillis();
			owner.recordWatch(owner.trackedId, time, null);
		}
	}
}
