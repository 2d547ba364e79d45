/*
 * A ViewPager whose touch and key paging can both be switched off with one flag.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The launcher's pager; paging can be switched off while the video is full screen.
 */
public class TvMailViewPager extends ViewPager {
    private boolean canScroll = true;

    public TvMailViewPager(Context context) {
        super(context);
    }

    public TvMailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // && short-circuits, so while scrolling is off the pager's own handling is never called
        // and the event is reported unhandled, leaving it for other views.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // This also stops the arrow-key paging that ViewPager does itself. Returning false reports
        // the key as unhandled.
        return canScroll && super.executeKeyEvent(event);
    }
}
