/*
 * Retry button of the load-fail dialog. It closes the dialog, resets retryCount to 1 so
 * SplashAdCallback may retry again, reloads the app config and shows the progress bar.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class SplashRetryClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFailDialog.dismiss();
        activity.retryCount = 1;
        activity.loadAppConfig();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
