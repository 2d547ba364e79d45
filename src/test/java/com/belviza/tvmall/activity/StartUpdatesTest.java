/*
 * Checks plugin updates at start-up and the app update offered on the home screen, with a
 * MallServer started before each test. startWithPlugin raises the catalogue's plugin versionCode
 * and waits until the plugin-load screen starts the splash. It then puts ExitTrap in
 * MallApplication's static instance, deletes the installed apk and builds the splash itself from
 * the recorded intent. The tests then check either the install, the exit and the relaunch alarm,
 * or a failed download continuing to the launcher. They also drive UpdateEngine directly to see it
 * skip a download when there is no update and finish a half-written file, and check the launcher's
 * update dialog.
 */
package com.belviza.tvmall.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.belviza.stub.MallServer;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.update.PluginUpdateAgent;
import com.belviza.util.Md5Utils;
import com.google.gson.JsonObject;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.core.PluginTestSupport;
import com.plugin.framework.updater.PluginUpdateInfo;
import com.plugin.framework.updater.UpdateEngine;
import com.plugin.framework.updater.UpdateListener;
import com.plugin.framework.updater.UpdateOptions;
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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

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
    /**
     * Taken from the splash's application context in startWithPlugin; stays null in tests that
     * don't call it.
     */
    private ShadowAlarmManager alarms;
    /**
     * JUnit makes a new test instance for each test, so the exit count starts at 0 every time.
     */
    private final ExitTrap trap = new ExitTrap();
    /**
     * The plugin apk in the agent's install directory, deleted in startWithPlugin so its presence
     * afterwards shows a fresh install.
     */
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
        // The host property is set before any MallStarter launches, so all start-up requests reach
        // this server.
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
        // The plugin's versionCode is raised to 9 so that the start-up check offers an update.
        plugin.addProperty("versionCode", 9);
        // With a null path the catalogue's own download path stays; otherwise it is replaced, for
        // example with a file the server lacks.
        if (path != null) {
            plugin.addProperty("path", path);
        }
        MallStarter mall = new MallStarter().launch();
        Intent start = null;
        // Up to 500 rounds of 20 ms looper time, about 10 s of app time; MallStarter.runUntil is
        // not used, so the started splash is not built automatically and the test builds it below.
        for (int i = 0; i < 500 && start == null; i++) {
            mall.idle(20);
            Thread.sleep(5);
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // If no activity was started, start is null and this line fails with a
        // NullPointerException instead of an assertion message.
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // The plugin's application is made before the splash starts; the trap takes its place.
        Field instance = MallApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, trap);
        installed = new File(PluginAgent.getInstance().getConfiguration().getInstallDir(), "tvmall.apk");
        // assertTrue also fails if the apk was not installed to begin with.
        assertTrue(installed.delete());
        // The recorded intent is passed on, so the splash sees the extras it was started with.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, start).setup();
        mall.stack.add(splash);
        // The alarms come from the application context's AlarmManager, where the relaunch is
        // scheduled.
        alarms = shadowOf((AlarmManager) splash.get().getApplicationContext().getSystemService(Context.ALARM_SERVICE));
        return mall;
    }

    @Test
    public void newerPluginIsInstalledAndTheAppRelaunched() throws Exception {
        startWithPlugin(null);
        // The exit comes from background work, so the test polls until the trap has counted it.
        PluginTestSupport.waitFor(() -> trap.exits > 0);
        assertEquals(1, trap.exits);
        assertTrue("the downloaded plugin is installed", installed.isFile());
        // The scheduled alarm's pending intent holds the relaunch intent; its action and
        // app_package extra must name this app.
        Intent relaunch = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.belviza.tvmall.action.LAUNCHER", relaunch.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), relaunch.getStringExtra("app_package"));
    }

    @Test
    public void failedPluginDownloadGoesOnToTheHomeScreen() throws Exception {
        // A path to a file the server does not have makes the download fail.
        MallStarter mall = startWithPlugin(server.getBaseUrl() + "/files/missing.apk");
        assertNotNull(mall.runUntil(LauncherActivity.class));
        assertEquals(0, trap.exits);
        // Nothing is installed and no relaunch alarm is set, so the old plugin stays.
        assertFalse(installed.exists());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** The framework's automatic plugin update: no download without an update; a broken-off one is resumed. */
    @Test
    public void automaticPluginUpdateDownloadsOnlyANewerPluginAndResumesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginUpdateInfo[] returned = new PluginUpdateInfo[1];
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onUpdateReturned(PluginUpdateInfo info) {
                returned[0] = info;
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };
        // POSTs to the plugin URL with a versionCode header of 4, parses with PluginUpdateAgent
        // and lets the engine download by itself.
        UpdateOptions options = new UpdateOptions.Builder(context).checkUrl(ApiUrls.getPluginUrl()).doPost()
                .addHttpHeaders(Collections.singletonMap("versionCode", "4"))
                .setParser(new PluginUpdateAgent(context)).autoUpdate(true).build();
        new UpdateEngine(context).check(options, listener);
        PluginTestSupport.waitFor(() -> returned[0] != null);
        // The catalogue's plugin versionCode is still unchanged here, so the answer is no update.
        assertFalse(returned[0].isHasUpdate());
        // Downloads are named by the apk's MD5 in the agent's download directory.
        File download = new File(PluginAgent.getInstance().getConfiguration().getDownloadDir(), returned[0].getApkMd5());
        // Half a second of real time gives any automatic download a chance to start before its
        // absence is asserted.
        Thread.sleep(500);
        assertFalse("nothing downloaded without an update", download.exists());

        server.catalogue().getAsJsonObject("plugin").addProperty("versionCode", 9);
        // The apk is read relative to the working directory, so the test must run from the project
        // root.
        byte[] apk = Files.readAllBytes(new File("target/assets/plugins/tvmall.apk").toPath());
        // Writing the first half, for example 500 bytes of a 1000-byte apk, under the MD5 name
        // leaves a partial download for the engine to continue.
        Files.write(download.toPath(), Arrays.copyOf(apk, apk.length / 2));
        returned[0] = null;
        new UpdateEngine(context).check(options, listener);
        // Waits until the file has the full length and its MD5 matches, which happens only once
        // the missing half has been appended.
        PluginTestSupport.waitFor(() -> returned[0] != null && download.length() == apk.length
                && Md5Utils.checkFileMd5(download, returned[0].getApkMd5()));
        assertTrue("the download goes on from its part", Md5Utils.checkFileMd5(download, returned[0].getApkMd5()));
    }

    @Test
    public void noPluginUpdateGoesOnAndTheHomeScreenOffersTheAppUpdate() throws Exception {
        // The update entry is the app's own update, apart from the plugin entry; versionCode 5 is
        // what makes the automatic check offer it.
        server.catalogue().getAsJsonObject("update").addProperty("versionCode", 5);
        MallStarter mall = new MallStarter().launch();
        LauncherActivity launcher = mall.runUntil(LauncherActivity.class);
        assertNotNull(launcher);
        // Each poll advances the looper by 100 ms, since nothing else drives the main thread while
        // waitFor polls.
        PluginTestSupport.waitFor(() -> {
            mall.idle(100);
            return launcher.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") != null;
        });
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
        assertNotNull("the automatic check shows the update dialog", dialog);
        // The dialog shows the version name as V1.2.0.
        assertEquals("V1.2.0", ((TextView) dialog.getDialog().findViewById(R.id.tv_dialog_update_version)).getText().toString());
    }
}
