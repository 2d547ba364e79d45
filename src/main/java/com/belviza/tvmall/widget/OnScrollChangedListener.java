package com.belviza.tvmall.widget;

public interface OnScrollChangedListener {

    /**
     * Reports horizontal and vertical scroll values along with their offsets.
     */
    void onScrollChanged(int hScroll, int vScroll, int hOffset, int vOffset);
}
