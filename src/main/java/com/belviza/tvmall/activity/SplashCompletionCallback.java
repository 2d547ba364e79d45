/*
 * Action callback that does what the close button does: dismiss the splash load-fail dialog, then
 * exit the app.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.ActionListener;

class SplashCompletionCallback implements ActionListener {

    final SplashActivity activity;

    SplashCompletionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadFailDialog.dismiss();
        activity.exitApp();
    }
}
