package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

/**
 * Pages come straight from activity.fragments: a returns the entry at position and b the list
 * size, so that list alone decides the pages.
 */
class LauncherPagerAdapter extends android.support.v4.app.z {

    final LauncherActivity activity;

    LauncherPagerAdapter(LauncherActivity activity, android.support.v4.app.r fm) {
        super(fm);
        this.activity = activity;

    }

    @Override
    public Fragment a(int position) {
        return (Fragment) activity.fragments.get(position);
    }

    @Override
    public int b() {
        return activity.fragments.size();
    }

}
