/*
 * Base activity that, when the shared plugin agent holds plugin info, builds that plugin's context
 * once in onCreate and then routes application context, assets, resources, layout inflation and
 * content views through it. The built context is stored on the plugin object, so later activities
 * reuse it. Without a plugin context, every override falls back to normal activity behaviour.
 */
package com.plugin.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.core.PluginContextBuilder;
import com.plugin.framework.log.PIFLogger;

public class PluginActivity extends Activity {
	private static final String TAG = "PluginActivity";
	protected Context mPluginContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (PluginAgent.getInstance() != null) {
			Plugin plugin = PluginAgent.getInstance().getPluginInfo();
			PIFLogger.d(TAG, "Plugin info : " + plugin);
			if (plugin != null) {
				if (plugin.getContext() == null) {
					try {
						Context ctx = new PluginContextBuilder(this)
								.setPluginInfo(plugin).build();
						plugin.setContext(ctx);
					} catch (Exception e) {
						PIFLogger.e(TAG, "onCreate", e);
					}
				}
				mPluginContext = plugin.getContext();
			}
		}
		// mPluginContext is set before super.onCreate, so the overrides below already use it for
		// anything called during or after creation.
		super.onCreate(savedInstanceState);
	}

	@Override
	public Context getApplicationContext() {
		return mPluginContext != null ? mPluginContext.getApplicationContext()
				: super.getApplicationContext();
	}

	@Override
	public void setContentView(int layoutResID) {
		if (mPluginContext != null) {
			// Inflating through getLayoutInflater resolves the layout ID against the plugin
			// context's resources rather than the host's.
			super.setContentView(getLayoutInflater().inflate(layoutResID, null));
		} else {
			PIFLogger.d(TAG, "Not be started by plugin framework");
			super.setContentView(layoutResID);
		}
	}

	@Override
	public AssetManager getAssets() {
		return mPluginContext != null ? mPluginContext.getAssets() : super
				.getAssets();
	}

	@Override
	public Resources getResources() {
		return mPluginContext != null ? mPluginContext.getResources() : super
				.getResources();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return mPluginContext != null ? LayoutInflater.from(mPluginContext)
				: super
				.getLayoutInflater();
	}
}
