package com.belviza.tvmall.widget;

import android.support.v4.view.ViewPager;

class PagerSettleRunnable implements Runnable {

    final TvMailViewPager pager;

    PagerSettleRunnable(TvMailViewPager viewpager) {
        pager = viewpager;
    }

    @Override
    public void run() {
        // The scroll state goes to idle before completeScroll runs on the pager.
        pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
        pager.completeScroll();
    }
}
