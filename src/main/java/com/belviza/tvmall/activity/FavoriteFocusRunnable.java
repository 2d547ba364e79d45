/*
 * Posted task that, when focusWallet is set, gives touch-mode focus to the default view of the
 * first wallet page.
 */
package com.belviza.tvmall.activity;

class FavoriteFocusRunnable implements Runnable {

	final FavoriteActivity activity;
	final boolean focusWallet;

	FavoriteFocusRunnable(FavoriteActivity activity, boolean focusWallet) {
		this.activity = activity;
		this.focusWallet = focusWallet;
	}

	@Override
	public void run() {
		// With no wallet pages there is nothing to focus, and returning early keeps get(0) from
		// running on an empty list.
		if (activity.walletFragments == null || activity.walletFragments.size() == 0) {
			return;
		}
		if (focusWallet) {
			activity.walletFragments.get(0).getDefaultFocusView().requestFocusFromTouch();
		}
	}
}
