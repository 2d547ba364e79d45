package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.ActionListener;

class SplashTimeoutCallback implements ActionListener {

    final SplashActivity activity;

    SplashTimeoutCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Any action reported here ends the app; nothing is retried.
        activity.exitApp();
    }
}
