/*
 * Each test starts a stub MallServer, publishes its host in a system property, launches the mall
 * and runs until LauncherActivity is up. tearDown undoes all three and resets the plugin agent so
 * later tests start clean. networkChangesTo fakes a connectivity change on the shadow
 * ConnectivityManager and broadcasts CONNECTIVITY_ACTION. The Umeng test reads the analytics SDK's
 * own preferences file to see sessions open on resume and end on pause.
 */
package com.belviza.tvmall.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.belviza.stub.MallServer;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.dialog.WindowDialogFragment;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 and J18: what every screen does on resume and pause, seen on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private MallServer server;
    private MallStarter mall;
    private LauncherActivity launcher;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start();
        // Set before launch so the mall started on the next line gets the stub's host.
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
        mall = new MallStarter().launch();
        launcher = mall.runUntil(LauncherActivity.class);
        assertNotNull(launcher);
    }

    @After
    public void tearDown() throws Exception {
        PluginTestSupport.resetAgent();
        server.stop();
        // Cleared last so the stub's host does not carry over into other tests run in the same
        // JVM.
        System.clearProperty(ApiUrls.HOST_PROPERTY);
    }

    private void networkChangesTo(NetworkInfo network) {
        Context context = launcher.getApplicationContext();
        // A null NetworkInfo makes the shadow report no active network, which is how the first
        // test simulates losing the connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(network);
        launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Gives the receiver, and any dialog or toast it raises, time to run before the asserts.
        mall.idle(600);
    }

    @Test
    public void mobileNetworkShowsTheWarningAndLosingTheNetworkTheToast() {
        DataTestBase.reportOnTop(launcher);

        // A connected mobile network must raise the warning dialog, which is found by its fragment
        // tag.
        networkChangesTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        WindowDialogFragment dialog = (WindowDialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag("WindowDialogFragment");
        assertNotNull("the mobile network warning", dialog);
        TextView content = dialog.getView().findViewById(R.id.tv_dialog_window_content);
        assertEquals(launcher.getString(R.string.mobile_network_message), content.getText().toString());

        networkChangesTo(null);
        assertEquals(launcher.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeAndPauseReachUmeng() throws Exception {
        SharedPreferences umeng = launcher.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        // Waits for session_id, which is expected once the launcher has resumed.
        PluginTestSupport.waitFor(() -> umeng.contains("session_id"));
        assertTrue("a session started on resume", umeng.contains("session_id"));
        // Read before pausing, with 0 when absent, so the check below needs a strictly later end
        // time.
        long lastEnd = umeng.getLong("session_end_time", 0);

        // Pauses the topmost entry of the mall's activity stack.
        mall.stack.get(mall.stack.size() - 1).pause();
        PluginTestSupport.waitFor(() -> umeng.getLong("session_end_time", 0) > lastEnd);
        assertTrue("the pause ends the session's span", umeng.getLong("session_end_time", 0) > lastEnd);
    }
}
