/*
 * Touch listener that reports mobile-device use to PlayStatistics on every touch event. It passes
 * the event to the fragment's gesture detector, whose result decides whether the touch is
 * consumed.
 */
package com.belviza.tvmall.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.belviza.tvmall.analytics.PlayStatistics;

class PlayerTouchListener implements View.OnTouchListener {

    final PlayerFragment fragment;

    PlayerTouchListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PlayStatistics.getInstance(fragment.context).reportMobileDevices();
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
