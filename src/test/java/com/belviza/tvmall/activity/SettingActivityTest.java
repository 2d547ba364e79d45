/*
 * Builds SettingActivity directly, with DataTestBase's application and TV-landscape qualifiers,
 * and switches panels by clicking the tab views. It checks that the contact panel is shown and
 * keeps the right key, and that the play-mode list saves its choice in AppConfig. It checks that
 * restore deletes the database and the TVMALL_CONFIG preferences, counts one exit in App.exits and
 * schedules a future alarm that starts PluginLoadActivity. It checks the about panel's update
 * check for its three outcomes: already latest, a forced update, and a failed request. app,
 * server, await and App come from DataTestBase.
 */
package com.belviza.tvmall.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.fragment.ContractFragment;
import com.belviza.tvmall.launcher.activity.PluginLoadActivity;
import com.belviza.tvmall.manager.HomePageManager;
import com.google.gson.JsonObject;
import com.tvgoclub.tvmall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the settings screen's panels, the factory restore with its relaunch, and the manual update check. */
@Config(application = DataTestBase.App.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class SettingActivityTest extends DataTestBase {

    /**
     * Idling after the click lets the fragment transaction commit, so the panel exists when the
     * caller asserts on it.
     */
    private SettingActivity open(int tab) {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void panelsFollowTheTabsAndThePlayModeIsSaved() {
        SettingActivity activity = open(R.id.tv_setting_contract);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_setting_fragment) instanceof ContractFragment);
        View contract = activity.findViewById(R.id.tv_setting_contract);
        // dispatchKeyEvent returns true when the key is consumed, so the assertion holds only if
        // the right key is taken here instead of moving focus into the panel.
        assertTrue("the contact panel takes no focus", contract.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));

        activity.findViewById(R.id.tv_setting_play).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.lv_play_set_list);
        // Two play modes are listed; clicking row 1 must save mode 1 and mark only that row
        // activated.
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppConfig.getInstance(app).getPlayMode());
        assertTrue(list.getChildAt(1).isActivated());
        assertFalse(list.getChildAt(0).isActivated());
    }

    @Test
    public void restoreClearsTheDataAndSchedulesTheRelaunch() throws Exception {
        // Loading the home page first creates the database, and setting play mode 1 fills the
        // preferences, so the later checks that both are gone mean something.
        HomePageManager.getInstance().loadHomePage(app);
        await(() -> app.getDatabasePath("tvmall.db").exists() && HomePageManager.getInstance().getCategories() != null);
        AppConfig.getInstance(app).setPlayMode(1);
        // App.exits is a static counter, so it is zeroed before the step that should raise it to
        // 1.
        App.exits = 0;

        SettingActivity activity = open(R.id.tv_setting_restore);
        activity.findViewById(R.id.btn_restore).performClick();
        ShadowLooper.idleMainLooper();
        // The left button of the confirmation dialog confirms the restore.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_window_left).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The test waits for the alarm to be scheduled before checking the exit count and the
        // deleted data.
        await(() -> alarms.peekNextScheduledAlarm() != null);

        assertEquals(1, App.exits);
        assertFalse(app.getDatabasePath("tvmall.db").exists());
        assertTrue(app.getSharedPreferences("TVMALL_CONFIG", 0).getAll().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The relaunch must be scheduled for a moment after now, not at once.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // Firing the alarm delivers its pending intent, which must start PluginLoadActivity.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginLoadActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void checkForUpdateSaysLatestOffersAForcedUpdateOrSaysItFailed() throws Exception {
        SettingActivity activity = open(R.id.tv_setting_about);
        // In the about panel the view with this id starts the manual update check; the catalogue's
        // update entry has not been changed yet, so the answer is that the app is already the
        // latest.
        activity.findViewById(R.id.btn_restore).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_is_last_update), ShadowToast.getTextOfLatestToast());

        JsonObject update = server.catalogue().getAsJsonObject("update");
        // Catalogue edits take effect on the next request, so the second click sees versionCode 5
        // with forceUpdate set.
        update.addProperty("versionCode", 5);
        update.addProperty("forceUpdate", true);
        App.exits = 0;
        activity.findViewById(R.id.btn_restore).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.2.0", ((TextView) dialog.findViewById(R.id.tv_dialog_update_version)).getText().toString());
        // A forced update hides the next-week button, so the user cannot put it off.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_update_next_week).getVisibility());
        // The back key on this dialog must count one exit rather than just closing the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("BACK on a forced update exits", 1, App.exits);
        dialog.dismiss();

        // Pointing the host at a local port where the request cannot succeed drives the third
        // outcome.
        System.setProperty(ApiUrls.HOST_PROPERTY, "127.0.0.1:1");
        activity.findViewById(R.id.btn_restore).performClick();
        // The test ends once the failure toast text appears; await fails it if that never happens.
        await(() -> activity.getString(R.string.toast_check_update_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
