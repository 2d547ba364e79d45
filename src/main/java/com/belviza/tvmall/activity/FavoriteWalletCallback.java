/*
 * On a successful wallet request, reloads the WalletManager pages, rebuilds the activity's wallet
 * fragments and shows the wallet tab with the stored scroll flag; errors are ignored.
 */
package com.belviza.tvmall.activity;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.Wallet;
import com.belviza.tvmall.manager.WalletManager;

class FavoriteWalletCallback implements ResponseListener<Wallet> {

	final FavoriteActivity activity;

	FavoriteWalletCallback(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onSuccess(Wallet wallet) {
		WalletManager.getInstance().reloadPages();
		activity.loadWallets();
		activity.showWallet(FavoriteActivity.tabScrollEnabled);
	}
}
