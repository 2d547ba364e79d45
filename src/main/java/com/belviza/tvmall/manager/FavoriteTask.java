/*
 * Runs a favorite update for FavoriteManager as an Android AsyncTask. onStart is called on the
 * main thread and the cache write runs on a background thread. Then onResult is called and, only
 * if the write returned true, the manager's RefreshListeners are notified.
 */
package com.belviza.tvmall.manager;

import android.os.AsyncTask;

class FavoriteTask extends AsyncTask<Void, Void, Boolean> {

	private String favoriteId;
	private boolean favorite;
	private FavoriteListener callback;
	final FavoriteManager owner;

	FavoriteTask(FavoriteManager owner, String id, boolean favorite, FavoriteListener callback) {
		this.owner = owner;
		favoriteId = id;
		this.favorite = favorite;
		this.callback = callback;
	}

	protected Boolean doInBackground(Void... v) {
		return owner.repository.updateFavorite(favoriteId, favorite);
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onResult(result);
		}

		if (result) {
			owner.notifyListeners();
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
