/*
 * Click handler on the splash screen that opens the Wi-Fi settings through the activity's
 * openWifiSettings.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashSkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWifiSettings();
    }
}
