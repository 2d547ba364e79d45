/*
 * Task that clears the app cache and then posts SettingRestartRunnable to the activity's handler,
 * so the restart runs only after clearing finishes.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.util.AppCacheManager;

class SettingUpdateRunnable implements Runnable {
    final SettingActivity activity;

    SettingUpdateRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppCacheManager.getInstance(activity.getApplicationContext()).clearCache();

        activity.handler.post(new SettingRestartRunnable(this));
    }

}
