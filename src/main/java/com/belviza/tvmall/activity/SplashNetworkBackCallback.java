package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.ActionListener;

class SplashNetworkBackCallback implements ActionListener {

    final SplashActivity activity;

    SplashNetworkBackCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Any action reported here ends the app; nothing is retried.
        activity.exitApp();
    }
}
