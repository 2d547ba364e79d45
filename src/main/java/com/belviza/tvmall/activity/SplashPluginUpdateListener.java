/*
 * Plugin-update result handler for the splash screen. Results 0 and 2 mark the plugin condition
 * ready on the startup gate, result 1 shows the plugin update instead, and other results change
 * nothing.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.update.PluginUpdateListener;
import com.plugin.framework.updater.PluginUpdateInfo;

class SplashPluginUpdateListener implements PluginUpdateListener {

    final SplashActivity activity;

    SplashPluginUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPluginUpdateResult(int result, PluginUpdateInfo update) {
        switch (result) {
            case 0:
                activity.startupGate.markPluginReady();
                break;
            case 1:
                // Result 1 does not mark the plugin ready here, so the launcher does not start
                // until markPluginReady is called elsewhere.
                activity.showPluginUpdate(update);
                break;
            case 2:
                activity.startupGate.markPluginReady();
                break;
            default:
        }
    }
}
