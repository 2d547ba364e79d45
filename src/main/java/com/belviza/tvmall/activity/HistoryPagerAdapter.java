package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

class HistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final FavoriteActivity activity;

	HistoryPagerAdapter(FavoriteActivity favoriteactivity, android.support.v4.app.FragmentManager fragmentmanager) {
		super(fragmentmanager);
		activity = favoriteactivity;
	}

	@Override
	public int getCount() {
		return activity.historyFragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return activity.historyFragments.get(i);
	}
}
