package com.belviza.tvmall.activity;

class FavoriteFocusRunnable implements Runnable {

	final FavoriteActivity activity;
	final boolean focusWallet;

	FavoriteFocusRunnable(FavoriteActivity favoriteactivity, boolean flag) {
		activity = favoriteactivity;
		focusWallet = flag;
	}

	@Override
	public void run() {
		if (activity.walletFragments == null || activity.walletFragments.size() == 0) {
			return;
		}
		if (focusWallet) {
			activity.walletFragments.get(0).getDefaultFocusView().requestFocusFromTouch();
		}
	}
}
