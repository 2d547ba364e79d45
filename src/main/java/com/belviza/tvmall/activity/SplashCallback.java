/*
 * Done callback that exits the app through the splash activity's exitApp when onDone fires.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.DoneListener;

class SplashCallback implements DoneListener {

    final SplashActivity activity;

    SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.exitApp();
    }
}
