package com.plugin.framework.core;

import android.app.Application;

import com.plugin.framework.error.PIFException;
import com.plugin.framework.log.PIFLogger;

/**
 * Framework entry point. The host app's Application either extends PIFApplication
 * or calls {@link #init(Application)} itself.
 */
public class PIFApplication extends Application {

    /**
     * Host app's {@link Application#onCreate()} must call this method. It binds the
     * {@link PluginAgent} and, when an installed plugin is still valid for this host version,
     * loads it at once, so that a later start launches it without installing again; otherwise
     * {@link PluginAgent#init(InitCallback)} installs it. A failure while loading is only logged.
     */
    public static void init(Application application) {
        PluginAgent agent = PluginAgent.bindApplication(application);
        if (agent.isInitialized()) {
            try {
                agent.initRuntime();
            } catch (PIFException e) {
                PIFLogger.e("PIFApplication", "init", e);
            }
        }
    }

    /**
     * The older entry point: it initializes {@link PluginManager} and calls {@link PluginManager#start()};
     * a failure while starting is only logged.
     *
     * @param application
     */
    public static void initFramework(Application application) {

        // init() must run before getInstance(), which returns null until then. Later calls keep
        // the first manager.
        PluginManager.init(application);

        try {
            // Only PIFException is caught, so the host keeps running without a plugin. Runtime
            // exceptions still propagate out of onCreate().
            PluginManager.getInstance().start();
        } catch (PIFException e) {
            PIFLogger.e("PIFApplication", "init", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A subclass that overrides onCreate() must call super, or the framework never starts.
        init(this);
    }


}
