/*
 * Update-check result handler for the launcher. Only result 1 acts, posting a
 * LauncherUpdateRunnable to the activity's handler with a 300 ms delay, and every other result is
 * ignored.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.update.UpdateListener;

class LauncherUpdateListener implements UpdateListener {

    final LauncherActivity activity;

    LauncherUpdateListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateResult(int result, final Update update) {
        switch (result) {
            case 1:
                activity.handler.postDelayed(new LauncherUpdateRunnable(this, update), 300L);

                break;
            default:
                break;
        }
    }
}
