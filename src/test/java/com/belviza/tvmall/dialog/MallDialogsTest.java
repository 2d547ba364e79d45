package com.belviza.tvmall.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.manager2.ExitDocumentManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J10 exit dialog texts and cancel; J9 lottery dialog closing itself when no draw is left. */
public class MallDialogsTest extends DataTestBase {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        ScaleHelper.init(app);
        Fresco.initialize(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private String text(BaseDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void exitDialogShowsTheDocumentAndCancelStays() throws Exception {
        ExitDocumentManager.getInstance().fetchDocument(app);
        PluginTestSupport.waitFor(() -> ExitDocumentManager.getInstance().isAvailable());
        ExitDialogFragment dialog = new ExitDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "ExitDialogFragment");
        ShadowLooper.idleMainLooper();
        assertEquals("确定要退出商城吗？", text(dialog, R.id.tv_dialog_exit_title));
        assertEquals("再看看", text(dialog, R.id.btn_dialog_exit_negative));
        assertEquals("客服热线 400-000-0001", text(dialog, R.id.tv_dialog_exit_contact_us));
        dialog.getView().findViewById(R.id.btn_dialog_exit_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void lotteryWithoutDrawsClosesAfterCountdown() throws Exception {
        LotteryDialogFragment dialog = new LotteryDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "LotteryDialogFragment");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.relative_lottery_dismiss_parent).getVisibility());
        PluginTestSupport.waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
    }
}
