/*
 * Relaunches this app when a broadcast names its package. If the `app_package` extra matches this
 * app and SplashActivity is not already on top, it starts SplashActivity in a new task and passes
 * on the broadcast's extras; otherwise it only logs.
 */
package com.belviza.tvmall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belviza.log.Logger;
import com.belviza.util.AppUtils;
import com.belviza.tvmall.activity.SplashActivity;

public class AppLaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("app_package");
        // The call is made on the context's package name, so a missing `app_package` extra (null)
        // fails the match and the broadcast is ignored.
        if (!context.getPackageName().equals(packageName)) {
        	Logger.debug("AppLaunchReceiver", "Ignore app launch broadcast");
        } else if (AppUtils.isTopActivity(context, SplashActivity.class)) {
        	Logger.debug("AppLaunchReceiver", "Application is top.");
        } else {
        	Logger.debug("AppLaunchReceiver", "Launch application receiver");
        	Intent launchIntent = new Intent(context, SplashActivity.class);
        	// The receiver's context is not an Activity, so starting an activity from it needs
        	// this flag.
        	launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	Bundle extras = intent.getExtras();
        	// The broadcast may carry no extras at all; when it does, the whole bundle is copied,
        	// including `app_package`.
        	if (extras != null) {
        	    launchIntent.putExtras(extras);
        	}
        	context.startActivity(launchIntent);
        }
    }
}
