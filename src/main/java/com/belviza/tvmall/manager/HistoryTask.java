/*
 * Writes one watch time to the cache as an Android AsyncTask. onStart runs on the main thread,
 * updateWatchTime on a background thread, and then onResult receives its outcome. Unlike
 * FavoriteTask, it notifies no refresh listeners.
 */
package com.belviza.tvmall.manager;

import android.os.AsyncTask;

class HistoryTask extends AsyncTask<Void, Void, Boolean> {

	private String id;
	private long watchTime;
	private HistoryListener callback;
	final HistoryManager owner;

	HistoryTask(HistoryManager owner, String id, long time, HistoryListener callback) {
		this.owner = owner;
		this.id = id;
		this.watchTime = time;
		this.callback = callback;
	}

	protected Boolean doInBackground(Void... v) {
		return owner.repository.updateWatchTime(id, watchTime);
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onStart();
		}
	}
}
