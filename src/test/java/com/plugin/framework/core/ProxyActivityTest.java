package com.plugin.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belviza.tvmall.launcher.activity.PluginLoadActivity;
import com.plugin.framework.PluginExpandActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J3: a plugin screen the host does not declare runs inside ProxyActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    static final List<String> calls = new ArrayList<>();
    static PluginScreen last;

    /** A plugin's own screen, as a plugin would bring it. */
    public static class PluginScreen extends PluginExpandActivity {
        public PluginScreen() {
            last = this;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            calls.add("create");
        }

        @Override
        public void onResume() {
            super.onResume();
            calls.add("resume");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            calls.add("destroy");
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            calls.add("key" + keyCode);
            return true;
        }
    }

    @After
    public void tearDown() throws Exception {
        PluginTestSupport.resetAgent();
    }

    @Test
    public void proxyCreatesAndDrivesPluginScreen() throws Exception {
        Robolectric.buildActivity(PluginLoadActivity.class).setup();
        PluginTestSupport.waitFor(() -> PluginAgent.getInstance().getPluginInfo() != null);
        Plugin plugin = PluginAgent.getInstance().getPluginInfo();
        plugin.setContext(new PluginContext(plugin, RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("key_plugin_activity_class_name", PluginScreen.class.getName())
                .putExtra("plugin_id", plugin.getPluginId());
        ActivityController<ProxyActivity> proxy = Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        assertTrue(proxy.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        proxy.destroy();

        assertEquals("[create, resume, key23, destroy]", calls.toString());
        assertSame(proxy.get().getWindow(), last.getWindow());
    }
}
