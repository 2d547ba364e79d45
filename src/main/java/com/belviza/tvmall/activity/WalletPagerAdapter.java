package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

import com.belviza.tvmall.fragment.WalletFragment;

class WalletPagerAdapter extends android.support.v4.app.z {

	final FavoriteActivity activity;

	WalletPagerAdapter(FavoriteActivity favoriteactivity, android.support.v4.app.r fragmentmanager) {
		super(fragmentmanager);
		activity = favoriteactivity;
	}

	@Override
	public int b() {
		return activity.walletFragments != null ? activity.walletFragments.size() : 0;
	}

	@Override
	public Fragment a(int position) {
		return activity.walletFragments != null ? (WalletFragment) activity.walletFragments
				.get(position) : null;
	}
}
