package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

class GridPagerAdapter extends android.support.v4.app.z {

	final FavoriteActivity activity;

	GridPagerAdapter(FavoriteActivity favoriteactivity, android.support.v4.app.r fragmentmanager) {
		super(fragmentmanager);
		activity = favoriteactivity;
	}

	@Override
	public int b() {
		return activity.historyFragments.size();
	}

	@Override
	public Fragment a(int i) {
		return (Fragment) activity.historyFragments.get(i);
	}
}
