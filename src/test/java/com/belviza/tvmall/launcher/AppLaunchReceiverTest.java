/*
 * Sends the LAUNCHER action broadcast with an app_package extra, first for another package and
 * then for the app's own. Robolectric's started-activity queue then shows that only the app's own
 * package starts PluginLoadActivity, with the package passed on.
 */
package com.belviza.tvmall.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belviza.tvmall.launcher.activity.PluginLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: the relaunch broadcast starts the loader for the app's own package only. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchReceiverTest {

    private static Intent broadcast(String pkg) {
        // The package to launch goes in the app_package extra of the action the receiver listens
        // for.
        return new Intent("com.belviza.tvmall.action.LAUNCHER").putExtra("app_package", pkg);
    }

    @Test
    public void ownPackageStartsLoaderOthersAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(broadcast("some.other.app"));
        // Broadcasts are delivered on the main looper, so it is idled before the started-activity
        // queue is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(broadcast(app.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginLoadActivity.class.getName(), started.getComponent().getClassName());
        // The loader receives the same package name in its own app_package extra.
        assertEquals(app.getPackageName(), started.getStringExtra("app_package"));
    }
}
