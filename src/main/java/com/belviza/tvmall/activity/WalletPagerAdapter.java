/*
 * Pages the wallet fragments held by FavoriteActivity, reading the list on every call; while that
 * list is null the pager sees zero pages and getItem answers null.
 */
package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

class WalletPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final FavoriteActivity activity;

	WalletPagerAdapter(FavoriteActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.walletFragments != null ? activity.walletFragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.walletFragments != null ? activity.walletFragments
				.get(position) : null;
	}
}
