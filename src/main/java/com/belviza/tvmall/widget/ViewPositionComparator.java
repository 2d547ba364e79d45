package com.belviza.tvmall.widget;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator {

    public int compareViews(View view, View view1) {
        com.belviza.tvmall.widget.TvMailViewPager.LayoutParams layoutparams = (
                com.belviza.tvmall.widget.TvMailViewPager.LayoutParams)view
                .getLayoutParams();
        com.belviza.tvmall.widget.TvMailViewPager.LayoutParams layoutparams1 = (com.belviza.tvmall.widget.TvMailViewPager.LayoutParams)view1
                .getLayoutParams();
        // Non-decor views sort before decor views; views of the same kind sort by ascending
        // childIndex. Both views need TvMailViewPager.LayoutParams, or the casts throw.
        if (layoutparams.isDecor != layoutparams1.isDecor) {
            return !layoutparams.isDecor ? -1 : 1;
        } else {
            return layoutparams.childIndex - layoutparams1.childIndex;
        }
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareViews((View)obj, (View)obj1);
    }
}
