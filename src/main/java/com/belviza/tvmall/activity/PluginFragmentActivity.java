/*
 * When the plugin framework's agent has plugin info, onCreate builds the plugin's context if
 * needed, stores it in pluginContext, and only then calls super.onCreate. Application context,
 * assets, inflater and resources then all come from that context, and setContentView inflates
 * through it. Without an agent or plugin, pluginContext stays null and every override falls back
 * to normal activity behavior.
 */
package com.belviza.tvmall.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.core.PluginContextBuilder;
import com.plugin.framework.log.PIFLogger;

/** Uses the plugin's context for resources when started by the plugin framework. */
public class PluginFragmentActivity extends FragmentActivity {

  @Override
  public Context getApplicationContext() {
    return pluginContext != null
        ? pluginContext.getApplicationContext()
        : super.getApplicationContext();
  }

  @Override
  public AssetManager getAssets() {
    return pluginContext != null ? pluginContext.getAssets() : super.getAssets();
  }

  @Override
  public LayoutInflater getLayoutInflater() {
    return pluginContext != null ? LayoutInflater.from(pluginContext) : super.getLayoutInflater();
  }

  @Override
  public Resources getResources() {
    return pluginContext != null ? pluginContext.getResources() : super.getResources();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (PluginAgent.getInstance() != null) {
      Plugin plugin = PluginAgent.getInstance().getPluginInfo();
      PIFLogger.d("PluginFragmentActivity", "Plugin info : " + plugin);
      if (plugin != null) {
        if (plugin.getContext() == null) {
          try {
            // The context is built once and stored on the plugin object, so later activities reuse
            // it. If building fails, the error is logged and pluginContext takes whatever the
            // plugin holds, possibly null.
            plugin.setContext(new PluginContextBuilder(this).setPluginInfo(plugin).build());
          } catch (Exception e) {
            PIFLogger.e("PluginFragmentActivity", "onCreate", e);
          }
        }
        pluginContext = plugin.getContext();
      }
    }
    // pluginContext is assigned before super.onCreate, so resource or asset lookups made during it
    // already use the plugin context.
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(int layoutResID) {
    if (pluginContext != null) {
      // The layout id is resolved through the plugin-backed inflater. With a null parent, the
      // root's layout params from the XML are not applied.
      final View v = getLayoutInflater().inflate(layoutResID, null);
      super.setContentView(v);
    } else {
      PIFLogger.d("PluginFragmentActivity", "Not be started by plugin framework");
      super.setContentView(layoutResID);
    }
  }

  /**
   * Null when not started by the plugin framework, which makes every override defer to the normal
   * activity.
   */
  protected Context pluginContext;
}
