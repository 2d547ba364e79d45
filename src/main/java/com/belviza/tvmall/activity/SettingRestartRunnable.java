/*
 * Restart step that sets an alarm to send a LAUNCHER broadcast, carrying this app's package name,
 * 3000 ms from now. It then exits the app, so the broadcast fires after the app has been asked to
 * close.
 */
package com.belviza.tvmall.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class SettingRestartRunnable implements Runnable {

    final SettingUpdateRunnable owner;

    SettingRestartRunnable(SettingUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 重启
        Intent locIntent = new Intent("com.belviza.tvmall.action.LAUNCHER");
        locIntent.putExtra("app_package", owner.activity.getApplicationContext().getPackageName());
        locIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and flags 0, an existing matching PendingIntent is returned as is
        // rather than replaced.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(owner.activity.getApplicationContext(), 0,
                locIntent, 0);

        AlarmManager alarmManager = (AlarmManager) owner.activity.getApplicationContext().getSystemService
                (Context.ALARM_SERVICE);
        // RTC counts wall-clock time and does not wake a sleeping device, so the broadcast may
        // fire later than the 3000 ms.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 3000L, pendingIntent);

        // App退出
        owner.activity.exitApp();
    }
}
