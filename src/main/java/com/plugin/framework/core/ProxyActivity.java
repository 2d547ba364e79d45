/*
 * onCreate takes one of two paths. If the intent carries the clear-task flag, it relaunches a copy
 * of itself on a fresh task and finishes. Otherwise it creates the plugin class named in the
 * intent and wires it up. mPluginActivity stays null on the relaunch path and when loading fails,
 * so every later callback checks it before forwarding. Start-up callbacks run the host's super
 * first and the plugin second, and teardown callbacks run the plugin first. Key events reach the
 * plugin first and fall back to the host only when the plugin does not consume them.
 */
package com.plugin.framework.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.plugin.framework.PluginExpandActivity;
import com.plugin.framework.log.PIFLogger;

/**
 * The host's stand-in for a plugin activity that the host manifest does not declare (see
 * {@link PluginContext#startActivity(Intent)}): it loads the plugin's {@link PluginExpandActivity}
 * through the plugin's class loader, hands it the plugin context and itself, and forwards the
 * lifecycle and key events and activity results to it.
 */
public class ProxyActivity extends Activity {
    private static final String TAG = "ProxyActivity";

    /**
     * Set once in onCreate and kept for the activity's life; null means there is nothing to
     * forward to.
     */
    private PluginExpandActivity mPluginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as 0, which takes the normal load path.
        if (intent.getIntExtra(PluginConstants.HOST_ACTIVITY_MANAGER_FLAG_KEY, 0) == PluginConstants.FLAG_ACTIVITY_CLEAR_TASK) {
            // the plugin asked for a clear task: start again on a cleared task
            Intent relaunch = new Intent(intent);
            // Dropping the flag key keeps the relaunched copy from matching this branch again and
            // relaunching endlessly; the copy keeps the component and the plugin class name extra.
            relaunch.removeExtra(PluginConstants.HOST_ACTIVITY_MANAGER_FLAG_KEY);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
            relaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(relaunch);
            finish();
            return;
        }
        Plugin plugin = PluginAgent.getInstance().getPluginInfo();
        try {
            // The plugin context's class loader resolves the class from the plugin's code rather
            // than the host's.
            Class<?> clazz = plugin.getContext().getClassLoader()
                    .loadClass(intent.getStringExtra(PluginConstants.KEY_PLUGIN_ACTIVITY_CLASS_NAME));
            // newInstance needs an accessible no-argument constructor. A missing extra, an unknown
            // class or a class that is not a PluginExpandActivity all end in the catch, which logs
            // and finishes.
            mPluginActivity = (PluginExpandActivity) clazz.newInstance();
        } catch (Exception e) {
            PIFLogger.e(TAG, "Load plugin activity failed", e);
            finish();
            return;
        }
        // Context and proxy are set before the plugin's onCreate so its code can already use them.
        mPluginActivity.setPluginContext(plugin.getContext());
        mPluginActivity.setProxyActivity(this);
        mPluginActivity.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPluginActivity != null) {
            mPluginActivity.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPluginActivity != null) {
            mPluginActivity.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPluginActivity != null) {
            mPluginActivity.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The plugin is paused before the host's super, the reverse of the start order.
        if (mPluginActivity != null) {
            mPluginActivity.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mPluginActivity != null) {
            mPluginActivity.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mPluginActivity != null) {
            mPluginActivity.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mPluginActivity != null) {
            mPluginActivity.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPluginActivity != null) {
            mPluginActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Short-circuit: super.dispatchKeyEvent runs only when the plugin returns false, so a
        // consumed key never reaches the host's own handling.
        return (mPluginActivity != null && mPluginActivity.dispatchKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (mPluginActivity != null && mPluginActivity.onKeyDown(keyCode, event))
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (mPluginActivity != null && mPluginActivity.onKeyUp(keyCode, event))
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return (mPluginActivity != null && mPluginActivity.onKeyLongPress(keyCode, event))
                || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The plugin is told first, but super.onBackPressed always runs afterwards, so the plugin
        // cannot cancel the default back handling.
        if (mPluginActivity != null) {
            mPluginActivity.onBackPressed();
        }
        super.onBackPressed();
    }
}
