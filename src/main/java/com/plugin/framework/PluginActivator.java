/*
 * Lifecycle contract a plugin's entry class implements; PluginAgent instantiates it reflectively
 * and calls both launch steps.
 */
package com.plugin.framework;

import android.content.Context;
import android.os.Bundle;

/**
 * 插件启动器
 */
public interface PluginActivator {

	void onPreLaunch(Context context, Bundle bundle) throws Exception;

	void onLaunch(Context context, Bundle bundle) throws Exception;

	void onExit();
}
