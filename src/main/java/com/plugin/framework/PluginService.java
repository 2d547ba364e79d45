/*
 * PluginService is a service that, on creation, takes the current plugin from the PluginAgent
 * singleton, builds its context once if the Plugin has none, and caches it on the Plugin. It then
 * serves assets, resources and the application context from that context. Without a plugin, or
 * when building fails, it falls back to the service's own.
 */
package com.plugin.framework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;

import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.core.PluginContextBuilder;
import com.plugin.framework.log.PIFLogger;

/**
 * Sub class of {@link Service} with plugin-based information used
 */
public class PluginService extends Service {
    private static final String TAG = "PluginService";

    /**
     * Stays null when there is no agent, no plugin, or the context build failed; the three
     * overrides then use super.
     */
    private Context mPluginContext;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null tells the system that binding to this service is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        if (PluginAgent.getInstance() != null) {
            Plugin plugin = PluginAgent.getInstance().getPluginInfo();
            PIFLogger.d(TAG, "Plugin info : " + plugin);
            if (plugin != null) {
                // The context is built only when the Plugin holds none, so later services reuse
                // the one stored by setContext.
                if (plugin.getContext() == null) {
                    try {
                        Context pluginContext = new PluginContextBuilder(this)
                                .setPluginInfo(plugin)
                                .build();
                        plugin.setContext(pluginContext);
                    } catch (Exception e) {
                        PIFLogger.e(TAG, "onCreate", e);
                    }
                }
                mPluginContext = plugin.getContext();
            }
        }
        super.onCreate();
    }

    @Override
    public AssetManager getAssets() {
        return mPluginContext != null ? mPluginContext.getAssets() : super.getAssets();
    }

    @Override
    public Resources getResources() {
        return mPluginContext != null ? mPluginContext.getResources() : super.getResources();
    }

    @Override
    public Context getApplicationContext() {
        // Unlike PluginExpandActivity, this returns the plugin context's application context
        // rather than the plugin context itself.
        return mPluginContext != null ? mPluginContext.getApplicationContext()
                : super.getApplicationContext();
    }
}
