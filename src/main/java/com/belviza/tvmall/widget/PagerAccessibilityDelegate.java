package com.belviza.tvmall.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Makes the pager report ViewPager's class name and handle forward and backward scroll actions.
 */
class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final TvMailViewPager pager;

    PagerAccessibilityDelegate(TvMailViewPager viewpager) {
        pager = viewpager;
    }

    /**
     * True only with an adapter whose getCount() exceeds 1.
     */
    private boolean hasMultiplePages() {
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // The scroll actions are offered only in the directions the pager can actually move.
        if (pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // The base handler gets the first chance. Scrolling forward moves one item forward and
        // backward one back; each is refused when that direction cannot scroll.
        if (super.performAccessibilityAction(view, action, bundle)) {
            return true;
        }
        switch (action) {
        case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: 
            if (pager.canScrollHorizontally(1)) {
                pager.setCurrentItem(1 + pager.currentItem);
                return true;
            } else {
                return false;
            }

        case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: 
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
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        event.setClassName(ViewPager.class.getName());
        AccessibilityRecordCompat record = AccessibilityRecordCompat.obtain();
        record.setScrollable(hasMultiplePages());
        // Count and index fields are filled only for scroll events with an adapter present.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.adapter != null) {
            record.setItemCount(pager.adapter.getCount());
            record.setFromIndex(pager.currentItem);
            record.setToIndex(pager.currentItem);
        }
    }
}
