package com.belviza.tvmall.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.belviza.stub.MallServer;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.config.ApiUrls;
import com.google.gson.JsonObject;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4: at start the splash installs a newer plugin and asks to be relaunched, or goes on to the home
 * screen; J11: there the automatic check offers a newer app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpdatesTest {
    private MallServer server;
    private ShadowAlarmManager alarms;
    private final ExitTrap trap = new ExitTrap();
    private File installed;

    /** Stands in for the plugin's application at the exit, which would end the test JVM. */
    static class ExitTrap extends MallApplication {
        int exits;

        @Override
        public void onTerminate() {
            exits++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = MallServer.start();
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
    }

    @After
    public void tearDown() throws Exception {
        PluginTestSupport.resetAgent();
        server.stop();
        System.clearProperty(ApiUrls.HOST_PROPERTY);
    }

    private MallStarter startWithPlugin(String path) throws Exception {
        JsonObject plugin = server.catalogue().getAsJsonObject("plugin");
        plugin.addProperty("versionCode", 9);
        if (path != null) {
            plugin.addProperty("path", path);
        }
        MallStarter mall = new MallStarter().launch();
        Intent start = null;
        for (int i = 0; i < 500 && start == null; i++) {
            mall.idle(20);
            Thread.sleep(5);
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // The plugin's application is made before the splash starts; the trap takes its place.
        Field instance = MallApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, trap);
        installed = new File(PluginAgent.getInstance().getConfiguration().getInstallDir(), "tvmall.apk");
        assertTrue(installed.delete());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, start).setup();
        mall.stack.add(splash);
        alarms = shadowOf((AlarmManager) splash.get().getApplicationContext().getSystemService(Context.ALARM_SERVICE));
        return mall;
    }

    @Test
    public void newerPluginIsInstalledAndTheAppRelaunched() throws Exception {
        startWithPlugin(null);
        PluginTestSupport.waitFor(() -> trap.exits > 0);
        assertEquals(1, trap.exits);
        assertTrue("the downloaded plugin is installed", installed.isFile());
        Intent relaunch = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.belviza.tvmall.action.LAUNCHER", relaunch.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), relaunch.getStringExtra("app_package"));
    }

    @Test
    public void failedPluginDownloadGoesOnToTheHomeScreen() throws Exception {
        MallStarter mall = startWithPlugin(server.getBaseUrl() + "/files/missing.apk");
        assertNotNull(mall.runUntil(LauncherActivity.class));
        assertEquals(0, trap.exits);
        assertFalse(installed.exists());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void noPluginUpdateGoesOnAndTheHomeScreenOffersTheAppUpdate() throws Exception {
        server.catalogue().getAsJsonObject("update").addProperty("versionCode", 5);
        MallStarter mall = new MallStarter().launch();
        LauncherActivity launcher = mall.runUntil(LauncherActivity.class);
        assertNotNull(launcher);
        PluginTestSupport.waitFor(() -> {
            mall.idle(100);
            return launcher.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") != null;
        });
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
        assertNotNull("the automatic check shows the update dialog", dialog);
        assertEquals("V1.2.0", ((TextView) dialog.getDialog().findViewById(R.id.tv_dialog_update_version)).getText().toString());
    }
}
