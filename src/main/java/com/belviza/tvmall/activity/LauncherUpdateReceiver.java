/*
 * Broadcast receiver that ignores the intent's contents and refreshes the launcher's lottery view
 * on every broadcast it receives.
 */
package com.belviza.tvmall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherUpdateReceiver extends BroadcastReceiver {

    final LauncherActivity activity;

    LauncherUpdateReceiver(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateLotteryView();
    }
}
