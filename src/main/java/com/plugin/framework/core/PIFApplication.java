package com.plugin.framework.core;

import android.app.Application;

import com.plugin.framework.exception.PluginException;
import com.plugin.framework.log.Logger;

/**
 * Framework entry point. The host app's Application either extends PIFApplication
 * or calls {@link #initFramework(Application)} itself.
 */
public class PIFApplication extends Application {

    /**
     * Host app's {@link Application#onCreate()} must call this method.
     * It initializes {@link PluginManager} and calls {@link PluginManager#start()};
     * a failure while starting is only logged.
     *
     * @param application
     */
    public static void initFramework(Application application) {

        // init() must run before getInstance(), which returns null until then. Later calls keep
        // the first manager.
        PluginManager.init(application);

        try {
            // Only PluginException is caught, so the host keeps running without a plugin. Runtime
            // exceptions still propagate out of onCreate().
            PluginManager.getInstance().start();
        } catch (PluginException e) {
            Logger.e("PIFApplication", "init", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A subclass that overrides onCreate() must call super, or the framework never starts.
        initFramework(this);
    }


}
