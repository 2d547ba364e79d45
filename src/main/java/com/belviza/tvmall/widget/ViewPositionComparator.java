/*
 * Orders pager child views so non-decor views come before decor ones and, within each group, by
 * ascending childIndex from their TvMailViewPager layout params.
 */
package com.belviza.tvmall.widget;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator {

    public int compareViews(View view1, View view2) {
        com.belviza.tvmall.widget.TvMailViewPager.LayoutParams params1 = (
                com.belviza.tvmall.widget.TvMailViewPager.LayoutParams)view1
                .getLayoutParams();
        com.belviza.tvmall.widget.TvMailViewPager.LayoutParams params2 = (com.belviza.tvmall.widget.TvMailViewPager.LayoutParams)view2
                .getLayoutParams();
        if (params1.isDecor != params2.isDecor) {
            // A decor view with childIndex 0 still sorts after a non-decor view with childIndex 5.
            return !params1.isDecor ? -1 : 1;
        } else {
            return params1.childIndex - params2.childIndex;
        }
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareViews((View)item1, (View)item2);
    }
}
