/*
 * Restates ViewPager's three page-change callbacks, so implementers also serve wherever
 * ViewPager.OnPageChangeListener is expected.
 */
package com.belviza.tvmall.widget;

import android.support.v4.view.ViewPager;

public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
