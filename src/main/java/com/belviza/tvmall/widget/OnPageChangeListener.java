package com.belviza.tvmall.widget;

import android.support.v4.view.ViewPager;

/**
 * Pager callbacks for scroll-state changes, scrolling in progress and page selection.
 */
public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {

    void onPageScrollStateChanged(int i);

    void onPageScrolled(int i, float f, int j);

    void onPageSelected(int i);
}
