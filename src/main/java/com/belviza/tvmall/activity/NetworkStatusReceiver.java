/*
 * Connectivity receiver for BaseActivity. On a network change it either, when connected, may show
 * the mobile network dialog after a short delay and rerun the activity's extra initialisation, or,
 * when disconnected, shows an error toast. Nothing happens while the splash screen is on top.
 */
package com.belviza.tvmall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belviza.log.Logger;
import com.belviza.util.AppUtils;
import com.belviza.util.NetworkUtils;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class NetworkStatusReceiver extends BroadcastReceiver {

  final BaseActivity activity;
  /**
   * -1 until the first handled change, then 1 for connected and 0 for disconnected.
   */
  private int lastNetworkState = -1;

  NetworkStatusReceiver(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null || AppUtils
        .isTopActivity(activity.getApplicationContext(), SplashActivity.class)) {
      return;
    }
    // While the state is still -1 only the launcher reacts; e.g. a first broadcast on another
    // screen is skipped and leaves -1, but once any change is recorded every screen reacts.
    if (AppUtils
        .isTopActivity(activity.getApplicationContext(), LauncherActivity.class) || lastNetworkState != -1) {
      Logger.debug("BaseActivity", "Connection status change." + lastNetworkState);
      if (NetworkUtils.isNetworkAvailable(context)) {
        if (NetworkUtils.logNetworkType(activity.getApplicationContext())) {
          (new Handler()).postDelayed(new NetworkCheckRunnable(this), 500L);
          activity.onExtraInit();
        }
        lastNetworkState = 1;
      } else {
        ToastUtil
            .show(activity.getApplicationContext(), R.string.toast_network_error);
        lastNetworkState = 0;
      }
    }
  }
}
