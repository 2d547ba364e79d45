package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

class FavoriteFragmentAdapter extends android.support.v4.app.z {

	final FavoriteActivity activity;
	int pendingRemovals;

	FavoriteFragmentAdapter(FavoriteActivity favoriteactivity, android.support.v4.app.r fragmentmanager) {
		super(fragmentmanager);
		pendingRemovals = 0;
		activity = favoriteactivity;
	}

	@Override
	public int b() {
		return activity.favoriteFragments.size();
	}

	@Override
	public Fragment a(int i) {
		return (Fragment) activity.favoriteFragments.get(i);
	}

	@Override
	public int a(Object obj) {
		// While removals are pending, report the page as gone so the pager rebuilds it
		if (pendingRemovals > 0) {
			pendingRemovals = pendingRemovals - 1;
			return -2;
		} else {
			return super.a(obj);
		}
	}
}
