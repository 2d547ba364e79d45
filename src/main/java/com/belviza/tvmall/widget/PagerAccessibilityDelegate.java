package com.belviza.tvmall.widget;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Makes the pager report ViewPager's class name and handle forward and backward scroll actions.
 */
class PagerAccessibilityDelegate extends android.support.v4.view.a_2 {

    final TvMailViewPager pager;

    PagerAccessibilityDelegate(TvMailViewPager viewpager) {
        pager = viewpager;
    }

    /**
     * True only with an adapter whose b() exceeds 1.
     */
    private boolean hasMultiplePages() {
        return pager.adapter != null && pager.adapter.b() > 1;
    }

    @Override
    public void a(View view, android.support.v4.view.a.a_2 info) {
        super.a(view, info);
        info.b(ViewPager.class.getName());
        info.i(hasMultiplePages());
        // Actions 4096 and 8192 are offered only in the directions the pager can actually move.
        if (pager.canScrollHorizontally(1)) {
            info.a(4096);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.a(8192);
        }
    }

    @Override
    public boolean a(View view, int i, Bundle bundle) {
        // The base handler gets the first chance. 4096 moves one item forward and 8192 one back;
        // each is refused when that direction cannot scroll.
        if (super.a(view, i, bundle)) {
            return true;
        }
        switch (i) {
        case 4096: 
            if (pager.canScrollHorizontally(1)) {
                pager.setCurrentItem(1 + pager.currentItem);
                return true;
            } else {
                return false;
            }

        case 8192: 
            if (pager.canScrollHorizontally(-1)) {
                pager.setCurrentItem(pager.currentItem - 1);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void d(View view, AccessibilityEvent accessibilityevent) {
        super.d(view, accessibilityevent);
        accessibilityevent.setClassName(ViewPager.class.getName());
        android.support.v4.view.a.z record = android.support.v4.view.a.z.a();
        record.a(hasMultiplePages());
        // Count and index fields are filled only for event type 4096 with an adapter present.
        if (accessibilityevent.getEventType() == 4096 && pager.adapter != null) {
            record.a(pager.adapter.b());
            record.b(pager.currentItem);
            record.c(pager.currentItem);
        }
    }
}
