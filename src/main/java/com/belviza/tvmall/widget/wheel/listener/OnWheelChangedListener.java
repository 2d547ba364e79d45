/*
 * WheelView calls this after redrawing; oldValue is -1 for the first selection after
 * setViewAdapter.
 */
package com.belviza.tvmall.widget.wheel.listener;

import com.belviza.tvmall.widget.wheel.WheelView;

/**
 * Told whenever the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
