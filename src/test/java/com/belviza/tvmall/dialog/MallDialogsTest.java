package com.belviza.tvmall.dialog;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belviza.request.RequestManager;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.stub.MallServer;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.manager2.ExitDocumentManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 exit dialog texts and cancel; J9 lottery dialog closing itself when no draw is left. */
@RunWith(RobolectricTestRunner.class)
public class MallDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MallServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start();
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
        RequestManager.getInstance().init(app);
        ScaleHelper.init(app);
        Fresco.initialize(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        PluginTestSupport.resetAgent();
    }

    @Test
    public void exitDialogShowsTheDocumentAndCancelStays() throws Exception {
        ExitDocumentManager.getInstance().fetchDocument(app);
        PluginTestSupport.waitFor(() -> ExitDocumentManager.getInstance().isAvailable());
        ExitDialogFragment dialog = new ExitDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "ExitDialogFragment");
        ShadowLooper.idleMainLooper();
        assertEquals("确定要退出商城吗？", ((TextView) dialog.getView().findViewById(R.id.tv_dialog_exit_title)).getText().toString());
        assertEquals("再看看", ((TextView) dialog.getView().findViewById(R.id.btn_dialog_exit_negative)).getText().toString());
        dialog.getView().findViewById(R.id.btn_dialog_exit_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void lotteryWithoutDrawsClosesAfterCountdown() throws Exception {
        LotteryDialogFragment dialog = new LotteryDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "LotteryDialogFragment");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.relative_lottery_dismiss_parent).getVisibility());
        PluginTestSupport.waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
    }
}
