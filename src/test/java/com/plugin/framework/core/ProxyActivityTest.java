/*
 * Checks that a plugin activity is started through ProxyActivity and driven by it. PluginScreen
 * logs each callback into the static calls list and stores itself in last, because the proxy, not
 * the test, constructs it. The test loads the plugin, gives it a PluginContext and lists
 * PluginScreen as its only activity. It then expects both startActivity overloads to yield the
 * same intent aimed at ProxyActivity. The proxy must pass create, resume, a key, a result and
 * destroy on to the screen in that order.
 */
package com.plugin.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/** J3: a plugin screen the host does not declare is started through ProxyActivity and runs inside it. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    /**
     * Never cleared, so a second test in this class would see the first one's entries.
     */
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
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result" + requestCode);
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

        ActivityInfo screen = new ActivityInfo();
        screen.name = PluginScreen.class.getName();
        plugin.getPackageInfo().activities = new ActivityInfo[] {screen};
        // both overloads of the plugin context's startActivity start the proxy
        Intent target = new Intent(RuntimeEnvironment.getApplication(), PluginScreen.class);
        plugin.getContext().startActivity(target);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        plugin.getContext().startActivity(target, new Bundle());
        // Intent has no value equals, so the two intents are compared through their URI strings.
        // getNextStartedActivity consumes each intent it returns, so this call gets the one from
        // the second overload.
        assertEquals(intent.toUri(0), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().toUri(0));
        assertEquals(ProxyActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ProxyActivity> proxy = Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        // KEYCODE_DPAD_CENTER is 23, which gives the logged key23. The screen's true must come
        // back through the proxy.
        assertTrue(proxy.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        Intent request = new Intent(Intent.ACTION_GET_CONTENT);
        last.startActivityForResult(request, 7);
        // Robolectric matches the request intent against those the proxy started for result. So
        // result7 shows that the screen's request went out through the proxy with its request code
        // kept.
        shadowOf(proxy.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        proxy.destroy();

        assertEquals("[create, resume, key23, result7, destroy]", calls.toString());
        // The screen's window is the proxy's own.
        assertSame(proxy.get().getWindow(), last.getWindow());
    }
}
