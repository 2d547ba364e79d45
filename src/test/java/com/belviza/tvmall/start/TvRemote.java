/*
 * Keeps the app's activities as Robolectric controllers in stack, front last, and runs it all from
 * settle. settle advances the main looper in 20 ms slices, and on each pass it prepares a started
 * video, notes toasts, runs services, pushes newly started activities of the app, pops finishing
 * ones and gives window focus to the front. press routes a key to a showing dialog or else to the
 * front activity, and report prints the front window and draws it to a PNG; events gathers lines
 * between reports and each report clears it. A ProcessEnd security manager is installed for the
 * whole run, so a System.exit surfaces as a SecurityException that run catches and turns into
 * reportProcessEnd.
 */
package com.belviza.tvmall.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belviza.stub.MallServer;
import com.belviza.tvmall.callback.PlayController;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.fragment.PlayerFragment;
import com.belviza.tvmall.launcher.activity.PluginLoadActivity;
import com.belviza.util.Md5Utils;
import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;
import com.tvgoclub.tvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the TV for the app under Robolectric. It starts the mall's server stand-in,
 * starts the app as the Android launcher does (the application, then a MAIN intent to
 * PluginLoadActivity), follows every activity the app starts, sends the remote keys given in
 * -Dkeys (KeyEvent names without KEYCODE_, comma separated) to the front window, and after the
 * start and each key prints what the screen shows and saves it as target/screens/NN.png.
 * It also plays the rest of the system's part: it runs the services the app starts, prints the
 * intents meant for other programs and the toasts, and when the app ends its process it says so
 * and lists the alarms the app left pending.
 * Run: mvn -q test -Dtest=TvRemote -Dkeys=DPAD_DOWN,DPAD_CENTER,BACK
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class TvRemote {
    /**
     * Activity controllers in start order; the last one is the front activity that keys and
     * reports use.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The controller last given window focus, so that focusWindow acts only when the front
     * changes.
     */
    private ActivityController<? extends Activity> focused;
    /**
     * Running services keyed by class name in start order; one controller per class, so a second
     * start reaches the same instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Lines noted since the last report, which prints and clears them.
     */
    private final List<String> events = new ArrayList<>();
    private final ProcessEnd processEnd = new ProcessEnd();
    /**
     * shot numbers the screenshots, startId counts service starts from 1, and toasts is the toast
     * count already noted.
     */
    private int shot;
    private int startId;
    private int toasts;

    @Test
    public void run() throws Exception {
        MallServer server = MallServer.start();
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
        // The step being handled, so that an exit is reported against the key that caused it.
        String step = "start";
        // Installed before the app starts, so an exit from any point of the run is caught.
        System.setSecurityManager(processEnd);
        try {
            // A TV is driven by its remote: its windows are not in touch mode.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            // The MAIN intent in the LAUNCHER category that a home screen sends, so
            // PluginLoadActivity receives a normal launch.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            stack.add(Robolectric.buildActivity(PluginLoadActivity.class, main).setup());
            // Reported once straight after setup, before the looper has run, and again as "start"
            // once settle is done.
            report("launch");
            settle();
            Plugin plugin = PluginAgent.getInstance().getPluginInfo();
            System.out.println(plugin == null ? "plugin: not loaded"
                    : "plugin: " + plugin.getName() + " " + plugin.getVersionName()
                    + " installed at " + plugin.getLocation() + " and loaded");
            report("start");
            String keys = System.getProperty("keys", "");
            // An empty keys property gives one empty string, which is skipped, and no key is sent
            // once the process has ended.
            for (String key : keys.split(",")) {
                if (!key.trim().isEmpty() && !processEnd.ended) {
                    step = key.trim();
                    // A name such as DPAD_DOWN becomes KEYCODE_DPAD_DOWN for the lookup.
                    press(KeyEvent.keyCodeFromString("KEYCODE_" + step));
                    settle();
                    report(step);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException that no exit caused is passed on unchanged.
            if (!processEnd.ended) {
                throw e;
            }
        } finally {
            // The manager is removed and the server stopped even when the run fails.
            System.setSecurityManager(null);
            server.stop();
        }
        if (processEnd.ended) {
            // Reported outside the try, after the security manager is gone, against the last step
            // that ran.
            reportProcessEnd(step);
        }
    }

    /**
     * Stands in for the end of the app's process: System.exit, from any thread, is refused and
     * noted, so that the run outlives the app and can say what it left with the system.
     */
    private static final class ProcessEnd extends SecurityManager {
        /**
         * Volatile because an exit may come from a background thread while the test thread reads
         * the flag.
         */
        volatile boolean ended;

        /**
         * Every other permission check passes, so only exits are refused.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            ended = true;
            // The exception unwinds the exiting thread; when that is the test thread, it reaches
            // run's catch.
            throw new SecurityException("the app ended its process: System.exit(" + status + ")");
        }
    }

    /** Prints the last screen of the ended app and the alarms it left pending with the system. */
    private void reportProcessEnd(String step) throws Exception {
        // A toast shown just before the exit is noted first, so that this report prints it.
        noteToast();
        report(step, "the app ended its process; its last screen was ");
        // Robolectric keeps alarms per context where the system keeps one list: the host's and the
        // plugin's application contexts are both asked.
        Set<AlarmManager> managers = new LinkedHashSet<>();
        // The set keeps each manager once when contexts share one, in the order they are asked.
        managers.add((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ActivityController<? extends Activity> activity : stack) {
            managers.add((AlarmManager) activity.get().getApplicationContext().getSystemService(Context.ALARM_SERVICE));
        }
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (AlarmManager manager : managers) {
            alarms.addAll(shadowOf(manager).getScheduledAlarms());
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            String what = "a listener";
            // An alarm without a PendingIntent was set with a listener; otherwise the saved
            // intent's action and extras describe it, e.g. "broadcast ACTION, key=value".
            if (alarm.operation != null) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                Bundle extras = intent.getExtras();
                what = (shadowOf(alarm.operation).isBroadcast() ? "broadcast " : "start ") + intent.getAction();
                for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
                    what += ", " + key + "=" + extras.get(key);
                }
            }
            // Seconds from now until the trigger, rounded: a trigger 90 400 ms ahead prints "in 90
            // s".
            System.out.println("pending alarm: in " + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0)
                    + " s, " + what);
        }
    }

    /**
     * Sends the key to the front window as the system does: to the dialog or activity first, and
     * when nothing takes a D-pad key, the focus moves to the next view in its direction.
     */
    private void press(int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it shows; a dismissed one leaves keys to the front
        // activity.
        boolean toDialog = dialog != null && dialog.isShowing();
        // With no dialog showing and no activity left, there is nowhere to send the key.
        if (!toDialog && front() == null) {
            return;
        }
        View window = frontWindow();
        // As a window in touch mode does, the first D-pad key leaves touch mode and only focuses it.
        if ((focusDirection(keyCode) != 0 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && window.findFocus() == null && window.requestFocusFromTouch()) {
            ShadowLooper.idleMainLooper();
            return;
        }
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            // handled is true when the dialog or activity consumed the event, in which case no
            // focus move is made here.
            boolean handled = toDialog ? dialog.dispatchKeyEvent(event) : front().dispatchKeyEvent(event);
            int direction = focusDirection(keyCode);
            View focused = window.findFocus();
            // Only the down event of an unhandled D-pad key moves focus, so one press moves it one
            // step and the up event never does.
            if (!handled && action == KeyEvent.ACTION_DOWN && direction != 0 && focused != null) {
                View next = focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            // The looper runs after both the down and the up, so work posted by the down is done
            // before the up is sent.
            ShadowLooper.idleMainLooper();
            noteToast();
        }
    }

    /**
     * Maps the four D-pad keys to View focus directions; any other key gives 0, meaning no focus
     * move.
     */
    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                return 0;
        }
    }

    /**
     * The window keys go to: the showing dialog's decor view, else the front activity's, else
     * null.
     */
    private View frontWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return front() == null ? null : front().getWindow().getDecorView();
    }

    private Activity front() {
        // The front activity, or null once every activity has been popped.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the app is quiet, starting the activities it asked for. */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At most 1000 passes of 20 ms looper time, about 20 s; the loop ends early after 100
        // passes in a row, about 2 s, that start no service or activity and pop nothing, or once
        // the process has ended.
        for (int i = 0, quiet = 0; i < 1000 && quiet < 100 && !processEnd.ended; i++) {
            // The real sleep gives the app's background threads, such as requests to the server,
            // time to finish and post their results.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            quiet++;
            prepareVideo();
            noteToast();
            if (runServices(app)) {
                quiet = 0;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            Class<?> own = next == null ? null : ownClass(next);
            // An intent naming no class of this app is only logged, as another program would
            // receive it.
            if (next != null && own == null) {
                events.add("the system is asked to start another program: " + describe(next));
            } else if (next != null) {
                Class<? extends Activity> type = (Class<? extends Activity>) own;
                // The task list is updated before the new activity is built, so that it finds
                // itself on top while being created.
                showOnTop(app, next.getComponent());
                // The covered activity is paused and stopped unless it is already finishing, which
                // the loop below handles.
                if (front() != null && !front().isFinishing()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(type, next).setup());
                quiet = 0;
            }
            // Finishing activities are popped from the top one at a time: the one below is put on
            // top of the task list, the popped one destroyed, and the new front restarted and
            // resumed, so two finishing in a row are both popped in one pass.
            while (front() != null && front().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                showOnTop(app, front() == null ? null : front().getComponentName());
                done.pause().stop().destroy();
                if (front() != null) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                quiet = 0;
            }
            // Window focus follows the front after every pass, including when a dialog shows or
            // goes.
            focusWindow();
        }
    }

    /**
     * Runs the services the app starts as the system does: created once, then each start is
     * handed to onStartCommand; a service that stops itself is destroyed. True when one started.
     */
    @SuppressWarnings("unchecked")
    private boolean runServices(Application app) throws Exception {
        // Only one start is taken per pass; further queued starts wait for the following passes,
        // each of which resets quiet.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            Class<?> own = ownClass(intent);
            if (own == null) {
                events.add("the system is asked to start another program's service: " + describe(intent));
            } else {
                ServiceController<? extends Service> service = services.get(own.getName());
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) own, intent).create();
                    services.put(own.getName(), service);
                    events.add("service started: " + own.getName());
                }
                // Each start gets the next id across all services, 1, 2, 3 and so on, together
                // with that start's intent.
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
        // Iterates over a copy because entries are removed inside the loop.
        for (Map.Entry<String, ServiceController<? extends Service>> running : new ArrayList<>(services.entrySet())) {
            if (shadowOf(running.getValue().get()).isStoppedBySelf()) {
                services.remove(running.getKey());
                running.getValue().destroy();
                events.add("service stopped itself: " + running.getKey());
            }
        }
        // True for any start taken, even one for another program, so settle keeps waiting.
        return intent != null;
    }

    /** The class of this app that the intent names, or null when it is meant for another program. */
    private static Class<?> ownClass(Intent intent) {
        try {
            // Resolves the component's class in this JVM; no component, or a class name not found
            // here, gives null.
            return intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        String text = "action " + intent.getAction() + ", data " + intent.getData() + ", type " + intent.getType()
                + (intent.getComponent() == null ? "" : ", component " + intent.getComponent().flattenToShortString());
        // Only a file: URI that points at an existing file gets its size and MD5 added.
        File file = intent.getData() != null && "file".equals(intent.getData().getScheme())
                ? new File(intent.getData().getPath()) : null;
        if (file != null && file.isFile()) {
            // The file is gone with the run's data dir: what the other program would read is told now.
            text += " (" + file.length() + " bytes, md5 " + Md5Utils.getFileMd5(file) + ")";
        }
        return text;
    }

    /** Notes a toast that appeared since the last look, to be printed with the report. */
    private void noteToast() {
        // Comparing with the stored count notes only the latest toast, so of two toasts between
        // looks only the second is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            events.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** As the window manager does, the front activity's window has the focus while no dialog shows. */
    private void focusWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No activity gets focus while a dialog shows, and none when the stack is empty.
        ActivityController<? extends Activity> top = stack.isEmpty() || dialog != null && dialog.isShowing()
                ? null : stack.get(stack.size() - 1);
        if (top != focused) {
            // An activity already popped and destroyed by settle is not told that it lost focus.
            if (focused != null && stack.contains(focused)) {
                focused.windowFocusChanged(false);
            }
            if (top != null) {
                top.windowFocusChanged(true);
            }
            focused = top;
        }
    }

    /** Keeps the system's task list on the front activity, where the app reads which screen is on top. */
    private static void showOnTop(Application app, ComponentName top) {
        // One task whose top activity is the given component, null when none is left; setTasks
        // replaces the whole list.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Stands in for the decoder a VideoView lacks on the JVM: the player's started video that isn't
     * prepared yet is reported prepared, as the view would once it had decoded the stream.
     */
    private void prepareVideo() {
        View view = front() == null ? null : front().findViewById(R.id.vv_player);
        PlayController player = PlayerFragment.getInstance().getPlayController();
        // Only a video that is playing and not yet prepared gets the call, so each start is
        // prepared once, with a null MediaPlayer.
        if (view instanceof VideoView && player != null && player.isPlaying() && !player.isPrepared()) {
            shadowOf((VideoView) view).getOnPreparedListener().onPrepared(null);
        }
    }

    private void report(String step) throws Exception {
        report(step, "");
    }

    /**
     * Prints the header, the noted events, the focused view and the visible texts of the front
     * window, then saves a screenshot; with no front activity, only the header and events are
     * printed.
     */
    private void report(String step, String state) throws Exception {
        Activity activity = front();
        System.out.println("== after " + step + ": " + state + (activity == null ? "no activity: the app has finished"
                : activity.getClass().getName()));
        for (String event : events) {
            System.out.println(event);
        }
        events.clear();
        if (activity == null) {
            return;
        }
        View window = frontWindow();
        View focus = window.findFocus();
        System.out.println("focus: " + (focus == null ? "none" : describe(focus)));
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        System.out.println("texts: " + texts);
        View root = activity.getWindow().getDecorView();
        // A decor view of zero size, not yet laid out, can't back a bitmap, so no screenshot is
        // saved then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (window != root) {
                // A dialog is drawn over the activity, centred by shifting it by half the size
                // difference: a 960x540 root and a 400x200 dialog move it by (280, 170).
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            // Files are named by a two-digit counter and the step, e.g. 00-launch.png,
            // 01-start.png, 02-DPAD_DOWN.png.
            File png = new File(dir, String.format("%02d-%s.png", shot++, step));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getPath());
        }
    }

    private static String describe(View view) {
        // The view's id is shown as its resource entry name, or no-id, followed by its class and,
        // for a text view, its text in quotes.
        String id = view.getId() == View.NO_ID ? "no-id" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return id + " " + view.getClass().getSimpleName() + text;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that isn't shown, itself or through a hidden parent, is skipped together with all
        // its children.
        if (!view.isShown()) {
            return;
        }
        // Texts are gathered depth-first in child order, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
