/*
 * Checks the launcher's plugin start under Robolectric. startLoader runs PluginLoadActivity and
 * pumps the looper until PluginAgent holds a plugin. A later start is imitated by clearing the
 * agent and calling PIFApplication.init directly. That call must load the plugin at once and leave
 * the apk unchanged, or, when no good apk is left, delete a damaged one. tearDown clears the agent
 * so no test sees another's plugin.
 */
package com.plugin.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.belviza.tvmall.activity.SplashActivity;
import com.belviza.tvmall.launcher.activity.PluginLoadActivity;
import com.plugin.framework.PluginDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** J1: the launcher installs the plugin from the assets on a first start and only loads it later. */
@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {

    @After
    public void tearDown() throws Exception {
        PluginTestSupport.resetAgent();
    }

    /**
     * setup() takes the loader through create, start and resume. The wait gives up after about 6 s
     * without failing, so the caller's assertions are what catch a load that never finished.
     */
    private static File startLoader() throws Exception {
        Robolectric.buildActivity(PluginLoadActivity.class).setup();
        PluginTestSupport.waitFor(() -> PluginAgent.getInstance().getPluginInfo() != null);
        return new File(PluginAgent.getInstance().getConfiguration().getInstallDir(), "tvmall.apk");
    }

    @Test
    public void firstStartInstallsAndLaterStartLoadsWithoutCopying() throws Exception {
        File installed = startLoader();
        Plugin plugin = PluginAgent.getInstance().getPluginInfo();
        assertTrue(installed.isFile());
        assertEquals(1001, plugin.getPluginId());
        assertEquals("com.belviza.tvmall.MallPluginActivator", plugin.getActivatorName());
        assertEquals(installed.getAbsolutePath(), plugin.getLocation());
        assertEquals("the activator launches the mall", SplashActivity.class.getName(), shadowOf(
                RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A fixed time of 1000 s after the epoch is a whole second, so filesystem rounding can't
        // change it. If the second start rewrote the apk, the check below would see a new time.
        assertTrue(installed.setLastModified(1000000L));
        PluginTestSupport.resetAgent();
        // There is no waitFor here: the plugin must be present as soon as init returns.
        PIFApplication.init((Application) RuntimeEnvironment.getApplication());
        assertNotNull("loaded at once by the second start", PluginAgent.getInstance().getPluginInfo());
        assertEquals(1000000L, installed.lastModified());

        // a plugin dialog shown before the launch has built the plugin's context
        PluginDialogFragment dialog = new PluginDialogFragment();
        Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager().beginTransaction()
                .add(dialog, "dialog").commitNow();
        assertTrue(dialog.isAdded());
    }

    @Test
    public void damagedPluginIsDeletedAndInstalledAgain() throws Exception {
        File installed = startLoader();
        File damaged = new File(installed.getParentFile(), "damaged.apk");
        try (FileWriter writer = new FileWriter(damaged)) {
            writer.write("not a plugin");
        }
        // With the good apk gone, only the damaged file is left in the install folder.
        assertTrue(installed.delete());
        PluginTestSupport.resetAgent();
        PIFApplication.init((Application) RuntimeEnvironment.getApplication());
        assertNull(PluginAgent.getInstance().getPluginInfo());
        assertFalse(damaged.exists());

        startLoader();
        assertEquals(1001, PluginAgent.getInstance().getPluginInfo().getPluginId());
        // More than 100 bytes rules out the 12-byte text of the damaged file.
        assertTrue(installed.length() > 100);
    }

    @Test(expected = com.plugin.framework.error.PIFException.class)
    public void verifyRejectsMissingFile() throws Exception {
        Plugin.verifyPlugin(RuntimeEnvironment.getApplication(), new File("/nonexistent.apk"));
    }
}
