/*
 * Callback that receives a pager's previous and new PagerAdapter together.
 */
package com.belviza.tvmall.widget;

interface OnAdapterChangeListener {

    void onAdapterChanged(android.support.v4.view.PagerAdapter oldAdapter,
            android.support.v4.view.PagerAdapter newAdapter);
}
