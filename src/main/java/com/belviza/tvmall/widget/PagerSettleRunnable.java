package com.belviza.tvmall.widget;

class PagerSettleRunnable implements Runnable {

    final TvMailViewPager pager;

    PagerSettleRunnable(TvMailViewPager viewpager) {
        pager = viewpager;
    }

    @Override
    public void run() {
        // The scroll state goes to 0 before completeScroll runs on the pager.
        pager.setScrollState(0);
        pager.completeScroll();
    }
}
