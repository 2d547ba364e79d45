/*
 * Application subclass that hands itself to the plugin framework's initializer when the process
 * creates it.
 */
package com.belviza.tvmall.launcher.app;

import android.app.Application;

import com.plugin.framework.core.PIFApplication;

public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化插件框架
        PIFApplication.init(this);
    }
}
