/*
 * Starts the app from the plugin-load screen with MallStarter against a local MallServer whose
 * catalogue has winRate set to 1, then follows the lottery on the launcher. The eggs dialog must
 * open by itself, and clicking the centre egg must show the coupon code that LotteryManager holds.
 * WalletTask must then list the wallet so that WalletManager's first entry is that coupon, and
 * closing the dialog must lower the badge from 3 to 2. The server and the host system property are
 * set inside the test and undone in tearDown, along with the plugin agent.
 */
package com.belviza.tvmall.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.belviza.request.ResponseListener;
import com.belviza.stub.MallServer;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.engine.WalletTask;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.manager.WalletManager;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J9: the lottery box on the home screen, the eggs dialog and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class LauncherLotteryTest {
    /**
     * Assigned in the test body, not in a setup method; tearDown stops it, so every test here must
     * start a server before anything can fail.
     */
    private MallServer server;

    /**
     * Resets the plugin agent, stops the server and clears the host property, so the next test
     * cannot reach a stale host.
     */
    @After
    public void tearDown() throws Exception {
        PluginTestSupport.resetAgent();
        server.stop();
        System.clearProperty(ApiUrls.HOST_PROPERTY);
    }

    /**
     * Polls up to 300 rounds, each sleeping 10 ms of real time and advancing the main looper by 50
     * ms, so about 3 s of wall time and 15 s of app time. It returns one last check so the caller
     * can assert on the outcome rather than on the loop.
     */
    private static boolean until(MallStarter mall, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            mall.idle(50);
        }
        return done.call();
    }

    @Test
    public void aWinningEggShowsTheCouponPutsItInTheWalletAndTheBadgeCountsDown() throws Exception {
        // The host property is set before launch, so the app's requests go to this server.
        server = MallServer.start();
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
        // Catalogue edits change what the server answers; the coupon steps below depend on this
        // value being in place before launch.
        server.catalogue().addProperty("winRate", 1);
        MallStarter mall = new MallStarter().launch();
        LauncherActivity launcher = mall.runUntil(LauncherActivity.class);
        assertNotNull(launcher);
        // The badge is taken from the box view before the dialog appears; it must already read 3
        // while the dialog is up.
        TextView badge = launcher.lotteryNumView.findViewById(R.id.tv_circle_prompt_num);
        // Nothing is clicked to open the dialog: the test only polls the fragment manager for the
        // tag.
        assertTrue("the eggs open at start", until(mall, () -> launcher.getSupportFragmentManager()
                .findFragmentByTag("LotteryDialogFragment") != null));
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag("LotteryDialogFragment");
        assertTrue(badge.isShown());
        assertEquals("3", badge.getText().toString());

        // Clicking the egg is what requests the draw; the coupon frame shows only once the answer
        // has been handled, hence the poll.
        dialog.getView().findViewById(R.id.iv_lottery_egg_center).performClick();
        View frame = dialog.getView().findViewById(R.id.frame_lottery_lottery);
        assertTrue("the coupon shows", until(mall, frame::isShown));
        // The code is read from the LotteryManager singleton after the frame shows, and the same
        // value must appear in the dialog and in the wallet.
        String code = LotteryManager.getInstance().getCoupon().getCode();
        TextView codeText = dialog.getView().findViewById(R.id.tv_lottery_code);
        assertEquals(launcher.getString(R.string.lottery_code, code), codeText.getText().toString());

        // A one-element array lets the anonymous listener set a flag that the lambda below reads.
        boolean[] listed = {false};
        // onError is empty, so a failed wallet request surfaces only as the until timeout on the
        // next assertion.
        new WalletTask(launcher).setListener(new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                listed[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        }).execute();
        assertTrue(until(mall, () -> listed[0]));
        // The pages are reloaded after the task has finished, so page 0 must start with the coupon
        // just won.
        WalletManager.getInstance().reloadPages();
        assertEquals(code, WalletManager.getInstance().getPage(0).get(0).getCode());

        // Back on the dialog closes it; 100 ms of looper time lets the badge redraw, and the count
        // goes from 3 to 2.
        dialog.getDialog().onBackPressed();
        mall.idle(100);
        assertEquals("2", badge.getText().toString());
    }
}
