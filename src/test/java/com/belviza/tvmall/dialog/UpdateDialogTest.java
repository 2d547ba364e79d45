/*
 * Drives the app-update flow end to end against a local MallServer. checkApp raises the
 * catalogue's offered versionCode to 5 and runs AppUpdateAgent until its listener answers. show
 * puts an UpdateDialogFragment on a fresh FragmentActivity, and the tests click its buttons and
 * follow the service and activity intents that Robolectric records. setUp must run first, so that
 * ApiUrls points at this server and RequestManager and ScaleHelper are initialised. The shared
 * result array carries the listener's code and Update from the check back to the test thread.
 */
package com.belviza.tvmall.dialog;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.belviza.request.RequestManager;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.stub.MallServer;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.e.DoneListener;
import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.service.DownloadApkService;
import com.belviza.tvmall.update.AppUpdateAgent;
import com.belviza.tvmall.update.UpdateListener;
import com.belviza.util.Md5Utils;
import com.plugin.framework.core.PluginTestSupport;
import com.tvgoclub.tvmall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the update dialog downloads what the update check offers and hands it on. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * Robolectric's application serves as the context for the update agent, and through its shadow
     * it gives the started services, started activities and shared preferences the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MallServer server;
    /**
     * Slot 0 holds the code passed to onUpdateResult and slot 1 the Update; a null slot 0 means
     * the check has not answered yet, which is what checkApp waits on.
     */
    private final Object[] result = new Object[2];

    @Before
    public void setUp() throws Exception {
        server = MallServer.start();
        // Each test starts a new server, so the host property is set again before any request the
        // app makes in that test.
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
        RequestManager.getInstance().init(app);
        ScaleHelper.init(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        PluginTestSupport.resetAgent();
    }

    /**
     * Runs one check with the given manual flag and returns the Update the listener delivered,
     * leaving the code in result[0]; the asserts read 1 as an update offered and 0 as none.
     */
    private Update checkApp(boolean manual) throws Exception {
        // Setting version 5 on every call keeps the offered version the same, so a later check
        // offers exactly the version that "next week" put off.
        server.catalogue().getAsJsonObject("update").addProperty("versionCode", 5);
        // Cleared first so the wait below can't be met by the previous check's answer.
        result[0] = null;
        new AppUpdateAgent(app, manual).checkUpdate(new UpdateListener() {
            @Override
            public void onUpdateResult(int code, Update update) {
                result[0] = code;
                result[1] = update;
            }
        });
        // The listener may be called off the test thread, so the test polls until slot 0 is
        // filled.
        PluginTestSupport.waitFor(() -> result[0] != null);
        return (Update) result[1];
    }

    /**
     * Shows the dialog for the update on a newly set-up activity, with a force-update listener
     * that does nothing, and returns it with its view in place.
     */
    private UpdateDialogFragment show(Update update, boolean downloading) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setUpdateInfo(update);
        dialog.setDownloading(downloading);
        dialog.setForceUpdateListener(new DoneListener() {
            @Override
            public void onDone() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "UpdateDialogFragment");
        // DialogFragment.show only commits a transaction, which runs on the main looper; without
        // this idle, getView would still be null for the caller.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void appUpdateIsDownloadedCheckedAndHandedToInstaller() throws Exception {
        Update update = checkApp(true);
        assertEquals(1, result[0]);
        UpdateDialogFragment dialog = show(update, false);
        dialog.getView().findViewById(R.id.btn_dialog_update_now).performClick();

        // Clicking "update now" only records a start of DownloadApkService, so the test builds the
        // service itself from that same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1; the download then ends by starting the
        // installer activity, which is polled for.
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        final Intent[] installer = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // takes it off the shadow's queue.
        PluginTestSupport.waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertNotNull(installer[0]);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The data URI's path is the downloaded file itself, so its MD5 is compared with the one
        // the update check supplied.
        File apk = new File(installer[0].getData().getPath());
        assertTrue(Md5Utils.checkFileMd5(apk, update.getFileMd5()));

        // a download cut off half-way resumes from the bytes on disk
        try (RandomAccessFile cut = new RandomAccessFile(apk, "rw")) {
            // Cutting the file to half, e.g. a 1000-byte APK down to 500 bytes, leaves a partial
            // file whose MD5 no longer matches.
            cut.setLength(apk.length() / 2);
        }
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, start).create()
                .startCommand(0, 1).get();
        // The second run counts as done once the service stops itself; the MD5 matches again only
        // if the missing half was fetched and added to the bytes kept.
        PluginTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(Md5Utils.checkFileMd5(apk, update.getFileMd5()));
    }

    @Test
    public void aDialogRestoredWithoutItsUpdateClosesWhenItsActivityIsRecreated() throws Exception {
        Update update = checkApp(false);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        // Unlike show, only the Update is given: no downloading flag and no force-update listener.
        dialog.setUpdateInfo(update);
        dialog.show(screen.get().getSupportFragmentManager(), "UpdateDialogFragment");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate destroys the activity and restores its fragments into a new one from saved
        // state; after the looper runs, no fragment with the dialog's tag may remain.
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment"));
    }

    @Test
    public void laterSilencesTheAutomaticCheckOnly() throws Exception {
        // An automatic check (manual false) is expected to offer the update, with code 1.
        UpdateDialogFragment dialog = show(checkApp(false), false);
        assertEquals(1, result[0]);
        dialog.getView().findViewById(R.id.btn_dialog_update_next_week).performClick();
        // The "next week" click is expected to store next_version_code in the UPDATE_INFO
        // preferences; waiting on that key makes sure the choice is saved before the next check.
        PluginTestSupport.waitFor(() -> app.getSharedPreferences("UPDATE_INFO", 0).contains("next_version_code"));

        checkApp(false);
        // The same version offered again to an automatic check now reports 0, nothing offered.
        assertEquals(0, result[0]);
        checkApp(true);
        // A manual check of that same version still reports 1, so the choice silences only the
        // automatic check.
        assertEquals(1, result[0]);
    }
}
