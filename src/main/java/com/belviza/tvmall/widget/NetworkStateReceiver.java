/*
 * Refreshes the network state view on every broadcast it receives, reading the current network
 * type through NetworkUtils rather than from the intent.
 */
package com.belviza.tvmall.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.util.NetworkUtils;

/**
 * 网络状态广播接收器
 */
class NetworkStateReceiver extends BroadcastReceiver {
    final NetworkStateView networkStateView;

    public NetworkStateReceiver(NetworkStateView ref) {
        networkStateView = ref;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        networkStateView.setResource(NetworkUtils.getNetworkType(context));
    }
}
