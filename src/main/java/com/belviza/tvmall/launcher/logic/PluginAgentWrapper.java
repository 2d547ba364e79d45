/*
 * Launcher-side facade over the PluginAgent singleton for initialization, the plugin's pre-launch
 * step and its launch. A PIFException from the agent is logged, not rethrown, and only the launch
 * path reports failure to its caller.
 */
package com.belviza.tvmall.launcher.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.plugin.framework.core.InitCallback;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.error.PIFException;

public class PluginAgentWrapper {
    private static final String TAG = "PluginAgentWrapper";
    private Context mContext;

    public PluginAgentWrapper(Context context) {
        mContext = context.getApplicationContext();
    }

    public void init(InitCallback callback) {
        PluginAgent.getInstance().init(callback);
    }

    public void preLoadData() {
        try {
            // An empty Bundle is passed, so the activator's onPreLaunch receives no caller
            // parameters.
            Bundle params = new Bundle();
            PluginAgent.getInstance().onPreLaunch(params);
        } catch (PIFException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * @return false when the launch failed
     */
    public boolean launchPlugin(Intent intent) {
        Bundle params = null;
        // A null intent, or one without extras, passes a null Bundle on to the plugin's onLaunch.
        if (intent != null) {
            params = intent.getExtras();
        }
        try {
            PluginAgent.getInstance().launchPlugin(params);
            return true;
        } catch (PIFException e) {
            Log.e(TAG, "", e);
            return false;
        }
    }
}
