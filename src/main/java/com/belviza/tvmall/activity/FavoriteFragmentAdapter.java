/*
 * Pages the favorite fragments held by FavoriteActivity, reading the count and each page straight
 * from its list on every call, so list changes show once the pager is notified.
 */
package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

class FavoriteFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final FavoriteActivity activity;
	/**
	 * Number of upcoming getItemPosition calls that answer POSITION_NONE; e.g. 2 makes the next
	 * two calls drop their pages and the third fall back to the default answer.
	 */
	int pendingRemovals;

	FavoriteFragmentAdapter(FavoriteActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
		pendingRemovals = 0;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.favoriteFragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return activity.favoriteFragments.get(i);
	}

	@Override
	public int getItemPosition(Object obj) {
		// While removals are pending, report the page as gone so the pager rebuilds it
		if (pendingRemovals > 0) {
			pendingRemovals = pendingRemovals - 1;
			return POSITION_NONE;
		} else {
			return super.getItemPosition(obj);
		}
	}
}
