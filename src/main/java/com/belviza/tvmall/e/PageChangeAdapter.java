/*
 * Turns ViewPager page selections into direction callbacks by comparing each selected position
 * with the previous one; scroll and scroll-state events are ignored. The three comparisons exclude
 * each other, so each selection triggers exactly one callback.
 */
package com.belviza.tvmall.e;

import android.support.v4.view.ViewPager;

/**
 * 用于区分翻页的方向,并不断除因为touch带来的多次同位置触发事件
 */
public abstract class PageChangeAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Starts at 0, so a first selection of page 0 reports -1 and of any later page reports 0.
     */
    private int lastPosition = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (lastPosition == position) {
            onPageDirectionChanged(position, -1, lastPosition);
        }
        if (lastPosition < position) {
            onPageDirectionChanged(position, 0, lastPosition);
        }
        if (lastPosition > position) {
            onPageDirectionChanged(position, 1, lastPosition);
        }
        // Updated after the callback, so the lastPosition passed in is still the previous page;
        // e.g. moving from 2 to 1 reports (1, 1, 2).
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 翻页方向改变
     *
     * @param position       当前位置
     * @param direction      方向 -1无变化 0正向 1倒退
     * @param lastPosition   上一个位置
     */
    public abstract void onPageDirectionChanged(int position, int direction, int lastPosition);
}
