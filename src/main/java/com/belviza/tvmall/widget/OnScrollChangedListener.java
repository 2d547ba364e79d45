package com.belviza.tvmall.widget;

public interface OnScrollChangedListener {

    /**
     * Reports the new horizontal and vertical scroll positions along with the old ones.
     */
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
