/*
 * Orders PagerItemInfo objects by ascending position; compare casts both arguments, so other types
 * throw ClassCastException.
 */
package com.belviza.tvmall.widget;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

    public int compareByPosition(PagerItemInfo info1, PagerItemInfo info2) {
        return info1.position - info2.position;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareByPosition((PagerItemInfo)item1, (PagerItemInfo)item2);
    }
}
