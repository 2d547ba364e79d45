package com.belviza.tvmall.widget;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

    public int compareByPosition(PagerItemInfo pageritemInfo, PagerItemInfo pageritemInfo1) {
        // Sorts ascending by position; the subtraction relies on positions staying far from int
        // overflow.
        return pageritemInfo.position - pageritemInfo1.position;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByPosition((PagerItemInfo)obj, (PagerItemInfo)obj1);
    }
}
