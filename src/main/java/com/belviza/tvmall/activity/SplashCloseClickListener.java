/*
 * Close button of the splash load-fail dialog that dismisses the dialog first and then exits the
 * app.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class SplashCloseClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashCloseClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFailDialog.dismiss();
        activity.exitApp();
    }
}
