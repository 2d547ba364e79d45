/*
 * Drives ExitDialogFragment and LotteryDialogFragment in a Robolectric FragmentActivity, with
 * their data fetched from the stub server by the same managers the data tests use. Each click is
 * followed by a main-looper idle or an await, so posted work runs before the checks. State the JVM
 * can't produce, a decoded bitmap, or can't survive, process termination, is put in place through
 * reflection by setField.
 */
package com.belviza.tvmall.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.entity.News;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.manager.NewsManager;
import com.belviza.tvmall.manager2.ExitDocumentManager;
import com.belviza.tvmall.manager2.ThemeManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 exit dialog: texts, quit news, cancel and confirm; J9 lottery dialog: lost draws, closing itself when none is left. */
public class MallDialogsTest extends DataTestBase {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // ScaleHelper and Fresco are set up before any dialog view is inflated; setup brings the
        // activity to resumed, so it can host the dialogs.
        ScaleHelper.init(app);
        Fresco.initialize(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private String text(BaseDialogFragment dialog, int id) {
        // Works only while the dialog's view exists, that is after show and a main-looper idle.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void exitDialogShowsTheDocumentOpensTheQuitNewsCancelStaysConfirmTerminates() throws Exception {
        ExitDocumentManager.getInstance().fetchDocument(app);
        PluginTestSupport.waitFor(() -> ExitDocumentManager.getInstance().isAvailable());
        loadHomePage(new Recorder());
        Recorder news = new Recorder();
        NewsManager.getInstance().loadNews(app, news);
        await(news::done);
        // Robolectric doesn't decode images: the test hands the theme its shutdown bitmap.
        setField(ThemeManager.class, ThemeManager.getInstance(app), "bitmap",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ExitDialogFragment dialog = new ExitDialogFragment();
        // The quit list of the loaded news supplies the prompt button and the item it opens, 1005.
        dialog.setNewsList(((News) news.result).getQuit());
        dialog.show(activity.getSupportFragmentManager(), "ExitDialogFragment");
        ShadowLooper.idleMainLooper();
        assertEquals("确定要退出商城吗？", text(dialog, R.id.tv_dialog_exit_title));
        assertEquals("退出", text(dialog, R.id.btn_dialog_exit_positive));
        assertEquals("再看看", text(dialog, R.id.btn_dialog_exit_negative));
        assertEquals("客服热线 400-000-0001", text(dialog, R.id.tv_dialog_exit_contact_us));
        assertEquals("电动\n牙刷限时6折，看看再走", text(dialog, R.id.btn_exit_prompt));
        // The click starts VideoActivity with the quit item as GRID_ITEM and closes the dialog.
        dialog.getView().findViewById(R.id.btn_exit_prompt).performClick();
        ShadowLooper.idleMainLooper();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1005", ((GridItem) video.getSerializableExtra("GRID_ITEM")).getId());
        assertFalse(dialog.isAdded());

        // The same fragment is shown again after each dismissal, so one instance serves all three
        // buttons.
        dialog.show(activity.getSupportFragmentManager(), "ExitDialogFragment");
        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.btn_dialog_exit_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());

        // onTerminate ends the process: the test's application stops at that call.
        boolean[] terminated = {false};
        // The replacement application takes the static instance, so the positive button's
        // onTerminate only sets a flag; finally puts null back even when a check fails.
        setField(MallApplication.class, null, "instance", new MallApplication() {
            @Override
            public void onTerminate() {
                terminated[0] = true;
            }
        });
        try {
            dialog.show(activity.getSupportFragmentManager(), "ExitDialogFragment");
            ShadowLooper.idleMainLooper();
            dialog.getView().findViewById(R.id.btn_dialog_exit_positive).performClick();
            assertTrue(terminated[0]);
        } finally {
            setField(MallApplication.class, null, "instance", null);
        }
    }

    @Test
    public void lostDrawsGoOnAfterACloseUntilNoneIsLeftThenTheCountdownCloses() throws Exception {
        server.catalogue().addProperty("winRate", 0);
        LotteryDialogFragment dialog = new LotteryDialogFragment();
        openAfterADraw(dialog);
        // The dialog is closed right after the click, while the claim is pending; the test then
        // waits for the finished field to turn false.
        dialog.getView().findViewById(R.id.iv_lottery_egg_center).performClick();
        dialog.dismiss();
        // the claim's answer comes after the dialog closed
        await(() -> !dialog.finished);
        openAfterADraw(dialog);
        View egg = dialog.getView().findViewById(R.id.iv_lottery_egg_center);
        TextView prompt = dialog.getView().findViewById(R.id.tv_lottery_prompt);
        String lost = app.getString(R.string.lottery_not_winning);
        // Two more lost rounds: a click shows the not-winning text and the next click replaces it.
        // While a draw is left the prompt shows the count padded with spaces, as " 1 "; after the
        // last round the dismiss layout shows instead.
        for (int left = 1; left >= 0; left--) {
            egg.performClick();
            await(() -> lost.equals(prompt.getText().toString()));
            egg.performClick();
            await(() -> !lost.equals(prompt.getText().toString()) || dialog.dismissLayout.isShown());
            if (left > 0) {
                assertEquals(app.getString(R.string.lottery_times, " " + left + " "), prompt.getText().toString());
            }
        }
        assertTrue(dialog.dismissLayout.isShown());
        // The dismiss layout carries the countdown; when it ends the dialog removes itself, which
        // waitFor waits on.
        PluginTestSupport.waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
    }

    private void openAfterADraw(LotteryDialogFragment dialog) throws Exception {
        Recorder drawn = new Recorder();
        // The draw runs through LotteryManager before show, so the dialog opens on a finished
        // draw.
        LotteryManager.getInstance().startDraw(app, drawn, false);
        await(drawn::done);
        dialog.show(activity.getSupportFragmentManager(), "LotteryDialogFragment");
        ShadowLooper.idleMainLooper();
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        // Unlike setStatic in DataTestBase it takes a target, so it sets instance fields as well
        // as static ones given a null target.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
