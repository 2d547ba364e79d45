package com.belviza.tvmall.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;
import com.tvgoclub.tvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the TV for the app under Robolectric. It starts the mall's server stand-in,
 * starts the app as the Android launcher does (the application, then a MAIN intent to
 * PluginLoadActivity), follows every activity the app starts, sends the remote keys given in
 * -Dkeys (KeyEvent names without KEYCODE_, comma separated) to the front window, and after the
 * start and each key prints what the screen shows and saves it as target/screens/NN.png.
 * Run: mvn -q test -Dtest=TvRemote -Dkeys=DPAD_DOWN,DPAD_CENTER,BACK
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class TvRemote {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ActivityController<? extends Activity> focused;
    private int shot;

    @Test
    public void run() throws Exception {
        MallServer server = MallServer.start();
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
        try {
            // A TV is driven by its remote: its windows are not in touch mode.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            stack.add(Robolectric.buildActivity(PluginLoadActivity.class, main).setup());
            report("launch");
            settle();
            Plugin plugin = PluginAgent.getInstance().getPluginInfo();
            System.out.println(plugin == null ? "plugin: not loaded"
                    : "plugin: " + plugin.getName() + " " + plugin.getVersionName()
                    + " installed at " + plugin.getLocation() + " and loaded");
            report("start");
            String keys = System.getProperty("keys", "");
            for (String key : keys.split(",")) {
                if (!key.trim().isEmpty()) {
                    press(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
                    settle();
                    report(key.trim());
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Sends the key to the front window as the system does: to the dialog or activity first, and
     * when nothing takes a D-pad key, the focus moves to the next view in its direction.
     */
    private void press(int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean toDialog = dialog != null && dialog.isShowing();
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
            boolean handled = toDialog ? dialog.dispatchKeyEvent(event) : front().dispatchKeyEvent(event);
            int direction = focusDirection(keyCode);
            View focused = window.findFocus();
            if (!handled && action == KeyEvent.ACTION_DOWN && direction != 0 && focused != null) {
                View next = focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }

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

    private View frontWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return front() == null ? null : front().getWindow().getDecorView();
    }

    private Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the app is quiet, starting the activities it asked for. */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0, quiet = 0; i < 1000 && quiet < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            quiet++;
            prepareVideo();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                showOnTop(app, next.getComponent());
                if (front() != null && !front().isFinishing()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(type, next).setup());
                quiet = 0;
            }
            while (front() != null && front().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                showOnTop(app, front() == null ? null : front().getComponentName());
                done.pause().stop().destroy();
                if (front() != null) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                quiet = 0;
            }
            focusWindow();
        }
    }

    /** As the window manager does, the front activity's window has the focus while no dialog shows. */
    private void focusWindow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ActivityController<? extends Activity> top = stack.isEmpty() || dialog != null && dialog.isShowing()
                ? null : stack.get(stack.size() - 1);
        if (top != focused) {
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
        if (view instanceof VideoView && player != null && player.isPlaying() && !player.isPrepared()) {
            shadowOf((VideoView) view).getOnPreparedListener().onPrepared(null);
        }
    }

    private void report(String step) throws Exception {
        Activity activity = front();
        System.out.println("== after " + step + ": " + (activity == null ? "no activity: the app has finished"
                : activity.getClass().getName()));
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
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (window != root) {
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", shot++, step));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getPath());
        }
    }

    private static String describe(View view) {
        String id = view.getId() == View.NO_ID ? "no-id" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return id + " " + view.getClass().getSimpleName() + text;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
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
