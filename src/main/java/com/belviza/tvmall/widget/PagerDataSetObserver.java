/*
 * Routes both adapter data changes and invalidation to the pager's dataSetChanged, treating the
 * two events alike.
 */
package com.belviza.tvmall.widget;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {

    final TvMailViewPager pager;

    PagerDataSetObserver(TvMailViewPager viewpager) {
        pager = viewpager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
