/*
 * Plays the system's part for whole-app tests, keeping a stack of activity controllers whose last
 * entry is the front activity. The constructor clears the state of a fixed list of singletons
 * through DataTestBase.reset. launch then pushes the plugin-load activity, and runUntil advances
 * the main looper and turns each activity the app started into a set-up controller. It also pops
 * and destroys finishing activities from the top. Callers create, launch, then use runUntil or
 * idle; tests may also push controllers they build themselves.
 */
package com.belviza.tvmall.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belviza.request.RequestManager;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.config.LiveConfigStore;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.launcher.activity.PluginLoadActivity;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.manager.NewsManager;
import com.belviza.tvmall.manager.TopicManager;
import com.belviza.tvmall.manager2.ThemeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and plays the system's part: it runs the main looper with its
 * clock moving, and starts every activity the app asks for.
 */
final class MallStarter {
    /**
     * Package-visible so that tests can push an activity they build by hand; only the top entry
     * counts as the front.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    MallStarter() throws Exception {
        // Resetting in the constructor means each new MallStarter clears singleton state left by
        // an earlier test in the same JVM.
        for (Class<?> c : new Class<?>[] {RequestManager.class, CacheManager.class, AppConfig.class,
                LiveConfigStore.class, ThemeManager.class, HomePageManager.class, NewsManager.class,
                LotteryManager.class, TopicManager.class, PlayStatistics.class}) {
            DataTestBase.reset(c);
        }
    }

    MallStarter launch() throws Exception {
        // setup drives the activity through create, start and resume, so the app's start-up code
        // runs here.
        stack.add(Robolectric.buildActivity(PluginLoadActivity.class).setup());
        return this;
    }

    Activity front() {
        // Null when the stack is empty, which makes type.isInstance false in runUntil.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until the front activity is of the given class, for at most 15 s of its time. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T runUntil(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 750 rounds of 20 ms of looper time give the 15 s of app time; the 5 ms real sleep each
        // round lets background threads deliver results.
        for (int i = 0; i < 750 && !type.isInstance(front()); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // At most one started intent is taken per round; an intent without a component is
            // dropped and nothing is built for it.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The class is loaded by name and the intent is passed on, so the new activity
                // sees the extras it was started with.
                stack.add(Robolectric.buildActivity((Class<? extends Activity>)
                        Class.forName(next.getComponent().getClassName()), next).setup());
            }
            // Only finishing activities at the top are removed; one that finished below a live
            // activity stays until it becomes the top.
            while (front() != null && front().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
        }
        // Null when time ran out without the wanted class reaching the front.
        return type.isInstance(front()) ? (T) front() : null;
    }

    /**
     * Advances the main looper's clock without any real sleep, so background threads get no extra
     * time here.
     */
    void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
