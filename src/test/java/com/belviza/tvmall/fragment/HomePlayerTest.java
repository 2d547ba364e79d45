package com.belviza.tvmall.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.tvmall.activity.FavoriteActivity;
import com.belviza.tvmall.activity.LauncherActivity;
import com.belviza.tvmall.activity.TopicActivity;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.util.ScreenUtil;
import com.tvgoclub.tvmall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page with the player in its window, D-pad paging between the category pages, opening a
 * tile, OK on the home window to full screen and BACK to the window, and the opened video played full
 * screen at the definition chosen in settings (J6, J7, J12, J14), against the mall server stand-in.
 */
@Config(application = HomePlayerTest.App.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class HomePlayerTest extends DataTestBase {

    /** MallApplication.onTerminate ends the process, which would end the test JVM. */
    public static class App extends MallApplication {
        @Override
        public void onTerminate() {
        }
    }

    private ActivityController<LauncherActivity> launcher;

    @Before
    public void openLauncher() throws Exception {
        Field player = PlayerFragment.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, new PlayerFragment());
        HomePageManager.getInstance().loadHomePage(app);
        await(() -> HomePageManager.getInstance().getCategories() != null);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        launcher.get().onWindowFocusChanged(true);
        idle();
    }

    @Test
    public void rightAtTheEdgePagesToTheNextCategoryAndCenterOpensTheTile() throws Exception {
        LauncherActivity activity = launcher.get();
        assertSame(activity.findViewById(R.id.home_video_container),
                PlayerFragment.getInstance().getView().getParent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_launcher);
        for (int i = 0; i < 8 && pager.getCurrentItem() == 0; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(1, pager.getCurrentItem());
        View focus = activity.getWindow().getDecorView().findFocus();
        assertTrue(focus instanceof GridItemView);
        GridItem item = ((GridItemView) focus).getGridItem();
        assertEquals(0, item.getColumn());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<?> expected = item.getType() == 3 ? TopicActivity.class
                : item.getType() == 5 ? FavoriteActivity.class : VideoActivity.class;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertEquals(item.getId(), ((GridItem) intent.getSerializableExtra("GRID_ITEM")).getId());
    }

    @Test
    public void okOnTheHomeWindowGoesFullScreenAndBackTwiceReturnsToTheWindow() throws Exception {
        LauncherActivity activity = launcher.get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        View window = activity.findViewById(R.id.home_video_container);
        int width = window.getLayoutParams().width;
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(window.requestFocus());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlayerFragment.getInstance().isFullScreen());
        assertEquals(ScreenUtil.getScreenWidth(activity), window.getLayoutParams().width);
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(PlayerFragment.getInstance().isFullScreen());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(PlayerFragment.getInstance().isFullScreen());
        assertEquals(width, window.getLayoutParams().width);
    }

    @Test
    public void theOpenedVideoPlaysTheStreamOfTheChosenDefinition() throws Exception {
        AppConfig.getInstance(app).setDefinition(4);
        GridItem item = HomePageManager.getInstance().getCategories().get(1).getItems().get(0);
        ((ViewPagerFragment) PlayerFragment.getInstance().getParentFragment()).openItem(item);
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause().stop();

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        video.onWindowFocusChanged(true);
        await(() -> PlayerFragment.getInstance().getPlayController().getCurrentVideo() != null);
        VideoView view = (VideoView) video.findViewById(R.id.vv_player);
        assertNotNull(view);
        assertEquals(server.getBaseUrl() + "/media/" + item.getId() + "_sd.mp4",
                shadowOf(view).getVideoURIString());
        assertTrue(PlayerFragment.getInstance().isFullScreen());
    }

    private static void press(android.app.Activity activity, int keyCode) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
