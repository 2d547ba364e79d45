package com.belviza.tvmall.activity;

import android.support.v4.app.Fragment;

/**
 * Pages come straight from activity.fragments: getItem returns the entry at position and getCount
 * the list size, so that list alone decides the pages.
 */
class LauncherPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final LauncherActivity activity;

    LauncherPagerAdapter(LauncherActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;

    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

}
