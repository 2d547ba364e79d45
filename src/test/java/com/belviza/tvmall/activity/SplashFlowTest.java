/*
 * Runs the real start-up from the plugin-load screen through the splash with MallStarter and
 * checks the launcher it opens: three tabs, three fragments, page 0 selected, and the name of tab
 * 1. A second splash run after the catalogue's category name changes must keep the cached name.
 * With no server listening, the splash must show its retry dialog, and retry must reach the
 * launcher once a server listens on the same port. tearDown resets the plugin agent, stops the
 * server and clears the host property.
 */
package com.belviza.tvmall.activity;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.belviza.stub.MallServer;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.entity.Tab;
import com.google.gson.JsonObject;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J5: the splash loads what the home screen needs and opens it, or offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private MallServer server;

    @After
    public void tearDown() throws Exception {
        PluginTestSupport.resetAgent();
        server.stop();
        System.clearProperty(ApiUrls.HOST_PROPERTY);
    }

    /**
     * Records the server so tearDown stops it, and points the app at its host before any start.
     */
    private void serve(MallServer mallServer) {
        server = mallServer;
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
    }

    /**
     * Reads the tab's name from the grid adapter's item at the given position.
     */
    private static String tabName(LauncherActivity launcher, int position) {
        return ((Tab) launcher.tabGrid.getAdapter().getItem(position)).getName();
    }

    @Test
    public void startOpensTheHomeScreenAndLaterStartsUseTheCachedHomePage() throws Exception {
        serve(MallServer.start());
        MallStarter mall = new MallStarter().launch();
        LauncherActivity launcher = mall.runUntil(LauncherActivity.class);

        assertNotNull("the splash opens the home screen", launcher);
        // The catalogue's three categories give three tabs and three pager fragments.
        assertEquals(3, launcher.tabGrid.getAdapter().getCount());
        assertEquals("家居", tabName(launcher, 1));
        assertEquals(3, launcher.fragments.size());
        assertEquals(0, launcher.viewPager.getCurrentItem());

        // Same version on the server: it answers "no data" and the splash goes on with the cache.
        JsonObject homeCategory = server.catalogue().getAsJsonObject("homepage")
                .getAsJsonArray("category").get(1).getAsJsonObject();
        // Were the cache bypassed, tab 1 would show this new name, so finding the old name below
        // proves the cached home page was used.
        homeCategory.addProperty("name", "新名字");
        launcher.finish();
        // The new splash goes on top of the finishing launcher; runUntil pops only finishing tops,
        // so it can return only the launcher this splash starts.
        mall.stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        LauncherActivity again = mall.runUntil(LauncherActivity.class);
        assertNotNull(again);
        assertEquals("家居", tabName(again, 1));
    }

    @Test
    public void serverDownGivesTheRetryDialogAndRetryGoesOn() throws Exception {
        // A server that is started and then stopped gives a host with a real port on which nothing
        // answers.
        MallServer down = MallServer.start();
        down.stop();
        serve(down);
        MallStarter mall = new MallStarter().launch();
        SplashActivity splash = mall.runUntil(SplashActivity.class);
        // The dialog field is set asynchronously once loading fails, so the test waits for it
        // before asserting on it.
        PluginTestSupport.waitFor(() -> splash.loadFailDialog != null);
        DialogFragment dialog = splash.loadFailDialog;
        assertNotNull("the retry dialog", dialog);
        assertTrue(dialog.isVisible());
        TextView content = dialog.getView().findViewById(R.id.tv_dialog_full_screen_content);
        assertEquals(splash.getString(R.string.data_load_fail), content.getText().toString());

        // A new server listens on the port taken after the colon of getHost, so the app's host
        // property stays valid; serve also makes tearDown stop this server.
        serve(new MallServer(Integer.parseInt(down.getHost().split(":")[1])));
        // The left button retries the load.
        dialog.getView().findViewById(R.id.btn_dialog_full_screen_left).performClick();
        assertNotNull("retry reaches the home screen", mall.runUntil(LauncherActivity.class));
    }
}
