/*
 * Home-page load callback for the splash screen. Success hides the progress bar and marks the home
 * page ready on the startup gate. Failure chooses between a network error, another load, or the
 * load-fail dialog.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.util.NetworkUtils;
import com.belviza.tvmall.manager.HomePageListener;
import com.belviza.tvmall.manager.HomePageManager;

class SplashAdCallback implements HomePageListener {

    final SplashActivity activity;

    SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.progressBar.setVisibility(View.GONE);

        activity.startupGate.markHomePageReady();
    }

    @Override
    public void onError() {
        if(!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            activity.showNetworkError();
        }else {
            // Retries only while retryCount is between 1 and maxLoadAttempts - 1. A count of 0
            // goes straight to the fail dialog, and the retry button resets the count to 1.
            if (activity.retryCount > 0 && activity.retryCount < SplashActivity.maxLoadAttempts) {
                activity.retryCount++;
                HomePageManager.getInstance().loadHomePage(activity);
            } else {
                activity.showLoadFailDialog();
            }
        }
    }
}
