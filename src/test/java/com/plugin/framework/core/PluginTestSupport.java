/*
 * Helpers for the plugin tests: waitFor polls a condition while draining the paused main looper,
 * and resetAgent sets PluginAgent's static sPluginAgent field to null by reflection.
 */
package com.plugin.framework.core;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs the paused main looper while background work (AsyncTask, Volley) finishes, and clears the
 * framework's process-wide agent between tests.
 */
public final class PluginTestSupport {

    private PluginTestSupport() {
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 300 checks 20 ms apart; a timeout doesn't throw.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    public static void resetAgent() throws Exception {
        Field agent = PluginAgent.class.getDeclaredField("sPluginAgent");
        agent.setAccessible(true);
        agent.set(null, null);
    }
}
