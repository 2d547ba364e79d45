/*
 * Sets up the data-layer tests under Robolectric. Before each test it nulls the static instance
 * field of each data-layer singleton, starts a MallServer, points ApiUrls at its host through a
 * system property, and initialises RequestManager and CacheManager with the test application.
 * After each test it stops the server and clears the property. Tests drive managers and tasks,
 * await pumps the main looper until their callbacks arrive, and Recorder captures what each
 * listener is handed.
 */
package com.belviza.tvmall.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.belviza.request.RequestManager;
import com.belviza.request.ResponseListener;
import com.belviza.stub.MallServer;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.config.LiveConfigStore;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.manager.BannerManager;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.manager.HistoryManager;
import com.belviza.tvmall.manager.HomePageListener;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.manager.NewsManager;
import com.belviza.tvmall.manager.TopicManager;
import com.belviza.tvmall.manager.WalletManager;
import com.belviza.tvmall.manager2.ExitDocumentManager;
import com.belviza.tvmall.manager2.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the mall server stand-in, points ApiUrls at it and sets up the request queue and cache the
 * way the application does; the data layer's singletons are dropped between tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class DataTestBase {

    /**
     * A fresh server for each test, started in startServer and stopped in stopServer; tests edit
     * its catalogue to change what it answers.
     */
    protected MallServer server;
    protected Application app;

    /** MallApplication.onTerminate ends the process and the test JVM; this one only counts the exits. */
    public static class App extends MallApplication {
        /**
         * Static and never reset here, so the count carries over between tests in the same JVM.
         */
        public static int exits;

        @Override
        public void onTerminate() {
            exits++;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Nulling each instance field makes the next getInstance of these classes build a new
        // object, so no state survives from an earlier test. Every listed class must declare a
        // static field named instance, or setup throws NoSuchFieldException.
        for (Class<?> c : new Class<?>[] {RequestManager.class, CacheManager.class, AppConfig.class,
                LiveConfigStore.class, ThemeManager.class, HomePageManager.class, NewsManager.class,
                LotteryManager.class, BannerManager.class, WalletManager.class, FavoriteManager.class,
                HistoryManager.class, TopicManager.class, PlayStatistics.class}) {
            reset(c);
        }
        setStatic(ExitDocumentManager.class, new ExitDocumentManager());
        server = MallServer.start();
        // The host is only known once the server has started; stopServer clears the property so it
        // can't carry into later tests.
        System.setProperty(ApiUrls.HOST_PROPERTY, server.getHost());
        app = RuntimeEnvironment.getApplication();
        RequestManager.getInstance().init(app);
        CacheManager.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiUrls.HOST_PROPERTY);
    }

    public static void reset(Class<?> singleton) throws Exception {
        setStatic(singleton, null);
    }

    private static void setStatic(Class<?> singleton, Object value) throws Exception {
        // getDeclaredField looks only at the class itself, not its superclasses, and set with a
        // null target works only on a static field.
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The activity manager reports the activity on top, as the player's full-screen switch and the network watch ask it. */
    public static void reportOnTop(Activity activity) {
        // A single task whose top activity is the given one replaces the shadow's task list, so a
        // query for running tasks sees that activity on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper until done holds, for at most about 10 s. */
    protected static void await(Callable<Boolean> done) throws Exception {
        // Runs at most 1000 rounds. Each sleeps 10 ms so the server and request threads can
        // answer, then idles the main looper to run the callbacks they posted. The condition is
        // checked once more after the loop, so a result from the last round still passes.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }

    protected void loadHomePage(Recorder recorder) throws Exception {
        // The listener is set before loading so the first onLoaded or onError reaches the
        // recorder. Either one ends the wait, so callers check the outcome themselves.
        HomePageManager.getInstance().setListener(recorder);
        HomePageManager.getInstance().loadHomePage(app);
        await(() -> recorder.calls > 0);
    }

    /** Records what a listener of the data layer is handed. */
    public static class Recorder implements ResponseListener<Object>, ValueListener, HomePageListener {
        /**
         * Counts every callback of any kind, so done turns true on the first one; the value fields
         * keep only the latest of each kind and stay null until set.
         */
        int calls;
        public Object result;
        Exception error;
        Integer index;
        Boolean toggled;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            calls++;
        }

        @Override
        public void onError(Exception error) {
            this.error = error;
            calls++;
        }

        @Override
        public void onIndexChanged(int index) {
            this.index = index;
            calls++;
        }

        @Override
        public void onToggled(boolean on) {
            toggled = on;
            calls++;
        }

        @Override
        public void onLoaded() {
            calls++;
        }

        @Override
        public void onError() {
            // The no-argument error gets an exception here, so a null check of error covers both
            // error callbacks.
            error = new Exception("home page");
            calls++;
        }

        public boolean done() {
            return calls > 0;
        }
    }
}
