/*
 * Pages the history fragments of FavoriteActivity, reading the count and each page straight from
 * its list on every call, so changes show once the pager is notified.
 */
package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

class GridPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final FavoriteActivity activity;

	GridPagerAdapter(FavoriteActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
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
