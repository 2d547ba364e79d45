package com.belviza.tvmall.widget;

/**
 * Pager callbacks for scroll-state changes, scrolling in progress and page selection.
 */
public interface OnPageChangeListener {

    void onPageScrollStateChanged(int i);

    void onPageScrolled(int i, float f, int j);

    void onPageSelected(int i);
}
