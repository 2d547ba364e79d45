/*
 * Exercises the launcher home page in LauncherActivity under Robolectric, on a 960 by 540 dp
 * landscape TV screen. openLauncher first puts a new PlayerFragment into its static instance, then
 * loads the home page from the server that DataTestBase provides and sets up the activity with
 * window focus. The tests press keys through press, which sends a down and an up event and then
 * runs idle, and read focus, pager, tabs, ticker and player state. The one PlayerFragment is
 * shared by the home window and VideoActivity, which is how openVideo and the playback tests reach
 * the current video.
 */
package com.belviza.tvmall.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.gridbuilder.widget.TvMallGridLayout;
import com.belviza.tvmall.activity.FavoriteActivity;
import com.belviza.tvmall.activity.LauncherActivity;
import com.belviza.tvmall.activity.TopicActivity;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.entity.News;
import com.belviza.tvmall.entity.NewsContent;
import com.belviza.tvmall.entity.Tab;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.TopicManager;
import com.belviza.tvmall.util.ScreenUtil;
import com.belviza.tvmall.widget.AutoTextView;
import com.belviza.tvmall.widget.GoodDescriptionView;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.belviza.tvmall.widget.MessageTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.tvgoclub.tvmall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page with the player in its window, D-pad paging between the category pages, opening a
 * tile, the news ticker, OK on the home window to full screen and BACK to the window, and the opened
 * video played full screen at the definition chosen in settings (J6, J7, J8, J12, J14), against the
 * mall server stand-in.
 */
@Config(application = DataTestBase.App.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class HomePlayerTest extends DataTestBase {

    /**
     * Controller of the activity set up in openLauncher; tests use it to drive lifecycle steps
     * such as pause, stop, restart and destroy.
     */
    private ActivityController<LauncherActivity> launcher;

    @Before
    public void openLauncher() throws Exception {
        // The static instance field is overwritten by reflection, so each test starts with a new
        // PlayerFragment rather than one left over from an earlier test.
        Field player = PlayerFragment.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, new PlayerFragment());
        HomePageManager.getInstance().loadHomePage(app);
        // The home page loads in the background; the activity is built only once categories exist,
        // so its tabs and grid are filled from them.
        await(() -> HomePageManager.getInstance().getCategories() != null);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Window focus is reported by hand, and the idle below then runs whatever the activity
        // posts in response.
        launcher.get().onWindowFocusChanged(true);
        idle();
    }

    @Test
    public void theTabsAreTheCategoriesAndTheEdgeColumnsPageBetweenThem() throws Exception {
        LauncherActivity activity = launcher.get();
        // The player's view sits directly in the home video container of the first page.
        assertSame(activity.findViewById(R.id.home_video_container),
                PlayerFragment.getInstance().getView().getParent());
        List<HomeCategory> categories = HomePageManager.getInstance().getCategories();
        HorizontalScrollGridView tabs = (HorizontalScrollGridView) activity.findViewById(R.id.hsgv_launcher_tab);
        assertEquals(categories.size(), tabs.getAdapter().getCount());
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).getName(), ((Tab) tabs.getAdapter().getItem(i)).getName());
        }
        TextView phone = (TextView) activity.findViewById(R.id.tv_launcher_phone);
        // The phone line ends with the selected category's phone, so it must change together with
        // the page.
        assertTrue(phone.getText().toString().endsWith(categories.get(0).getPhone()));
        assertFalse(homeVideoPaused());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_launcher);
        // Up to 8 right presses walk focus across the first page, and the loop stops as soon as
        // the pager moves, so the test does not depend on how many columns the first page has.
        for (int i = 0; i < 8 && pager.getCurrentItem() == 0; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(1, pager.getCurrentItem());
        // Entering page 1 from the left lands on the middle tile of its first column and selects
        // tab 1, and leaving the first page pauses the home video.
        assertSame(middleOfColumn(activity, 0), focus(activity));
        assertEquals(1, tabs.getSelectedPosition());
        assertTrue(phone.getText().toString().endsWith(categories.get(1).getPhone()));
        assertTrue(homeVideoPaused());

        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, pager.getCurrentItem());
        TvMallGridLayout grid = (TvMallGridLayout) focus(activity).getParent();
        // Going back left lands on the middle tile of page 0's last column, the column next to the
        // page just left.
        assertSame(middleOfColumn(activity, grid.getColumnCount() - 1), focus(activity));
        assertEquals(0, tabs.getSelectedPosition());
        assertTrue(phone.getText().toString().endsWith(categories.get(0).getPhone()));
        assertFalse(homeVideoPaused());

        // The home layout's parent is the page's horizontal scroller, and the video's pause is
        // checked against scrolling it by hand, without any paging.
        HorizontalScrollView page = (HorizontalScrollView) activity.findViewById(R.id.relative_home_layout).getParent();
        page.scrollTo(0, 0);
        idle();
        assertFalse(homeVideoPaused());
        // Scrolled by the content's full width the video is expected paused, and back at 0
        // playing, with no idle in between, so the pause follows the scroll at once.
        page.scrollTo(page.getChildAt(0).getWidth(), 0);
        assertTrue(homeVideoPaused());
        page.scrollTo(0, 0);
        assertFalse(homeVideoPaused());
    }

    @Test
    public void theClockAndNetworkIconLetGoWhenRemovedAndListenAgainWhenPutBack() throws Exception {
        LauncherActivity activity = launcher.get();
        TextView clock = (TextView) activity.findViewById(R.id.tv_launcher_clock);
        View network = activity.findViewById(R.id.iv_launcher_network);
        ViewGroup bar = (ViewGroup) clock.getParent();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Counts taken before removal: the clock is expected to hold one observer on
        // Settings.System and the network icon one connectivity receiver, so each count drops by
        // exactly one.
        int observers = resolver.getContentObservers(Settings.System.CONTENT_URI).size();
        int receivers = shadowOf(app).getReceiversForIntent(connectivity).size();

        bar.removeView(clock);
        bar.removeView(network);
        // The text is cleared and two seconds of main-looper time pass; an empty clock afterwards
        // shows that no tick updated it while detached.
        clock.setText("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", clock.getText().toString());
        assertEquals(observers - 1, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
        assertEquals(receivers - 1, shadowOf(app).getReceiversForIntent(connectivity).size());

        // Re-adding both restores both counts, and then removing only the network icon drops only
        // the receiver count, so the two views register on their own.
        bar.addView(clock);
        bar.addView(network);
        assertEquals(observers, resolver.getContentObservers(Settings.System.CONTENT_URI).size());
        assertEquals(receivers, shadowOf(app).getReceiversForIntent(connectivity).size());
        bar.removeView(network);
        assertEquals(receivers - 1, shadowOf(app).getReceiversForIntent(connectivity).size());
    }

    @Test
    public void centerOnEachTileTypeOpensItsScreenAndBackReturnsToTheTile() throws Exception {
        LauncherActivity activity = launcher.get();
        TvMallGridLayout grid = (TvMallGridLayout) activity.findViewById(R.id.grid_home);
        // Tile types mapped to the activity a center press on them must open; remove below takes
        // each type out, so only the first tile of each type is pressed.
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(3, TopicActivity.class);
        screens.put(5, FavoriteActivity.class);
        screens.put(4, VideoActivity.class);
        View opened = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(grid.getChildAt(i) instanceof GridItemView)) {
                continue;
            }
            GridItemView tile = (GridItemView) grid.getChildAt(i);
            GridItem item = tile.getGridItem();
            // Types not in the map, or already pressed, give null and are skipped.
            Class<?> expected = screens.remove(item.getType());
            if (expected == null) {
                continue;
            }
            tile.requestFocus();
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            opened = tile;
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected.getName(), intent.getComponent().getClassName());
            // The started intent carries the tile's GridItem under GRID_ITEM, compared by id.
            assertEquals(item.getId(), ((GridItem) intent.getSerializableExtra("GRID_ITEM")).getId());
            if (item.getType() == 3) {
                // For a type 3 tile, TopicManager's current subject is also set to the tile's
                // subject.
                assertEquals(item.getSubject().getId(), TopicManager.getInstance().getCurrentSubject().getId());
            }
        }
        // An empty map shows that the home grid held at least one tile of each of the three types.
        assertTrue(screens.isEmpty());

        // Stands for leaving to the opened screen: focus is moved to the settings button while
        // stopped, and after restart and window focus the last pressed tile must have the focus
        // again.
        launcher.windowFocusChanged(false).pause().stop();
        activity.findViewById(R.id.btn_launcher_setting).requestFocus();
        launcher.restart().resume().windowFocusChanged(true);
        idle();
        assertSame(opened, focus(activity));
    }

    @Test
    public void theTickerShowsEachTitleForItsShowTimeAndAClickOpensItsVideoOrTopic() throws Exception {
        LauncherActivity activity = launcher.get();
        AutoTextView ticker = (AutoTextView) activity.findViewById(R.id.tv_message_text_auto_text);
        // The ticker fills only once the news has arrived in the background.
        await(() -> ticker.getCurrentNewsContent() != null);
        View box = activity.findViewById(R.id.relative_message_text_parent);
        NewsContent first = ticker.getCurrentNewsContent();
        assertShowsAndOpens(activity, ticker, box);
        // Advancing the main looper by the first title's show time in milliseconds moves the
        // ticker to the next title, whose type differs, so both a video click and a topic click
        // are checked.
        ShadowLooper.idleMainLooper(first.getShowTime(), TimeUnit.MILLISECONDS);
        NewsContent second = ticker.getCurrentNewsContent();
        assertNotEquals(first.getType(), second.getType());
        assertShowsAndOpens(activity, ticker, box);
        ShadowLooper.idleMainLooper(second.getShowTime(), TimeUnit.MILLISECONDS);
        // After the second title's time the ticker comes back to the very same first object, so it
        // cycles through these two titles.
        assertSame(first, ticker.getCurrentNewsContent());
    }

    @Test
    public void aNewTickerListStartsAtItsFirstTitleAndTheTickerRestsWhileRemoved() throws Exception {
        LauncherActivity activity = launcher.get();
        AutoTextView ticker = (AutoTextView) activity.findViewById(R.id.tv_message_text_auto_text);
        await(() -> ticker.getCurrentNewsContent() != null);
        // The same news is parsed again from the server's catalogue, giving new objects, so titles
        // are compared by text, not identity.
        News news = new Gson().fromJson(server.catalogue().get("news"), News.class);
        List<NewsContent> titles = news.getContents();
        long showTime = titles.get(0).getShowTime();
        ((MessageTextView) activity.findViewById(R.id.tv_launcher_message)).setMessage(news);
        ShadowLooper.idleMainLooper(showTime, TimeUnit.MILLISECONDS);
        assertEquals(titles.get(1).getTitle(), ticker.getCurrentNewsContent().getTitle());

        ViewGroup box = (ViewGroup) ticker.getParent();
        box.removeView(ticker);
        // While detached, a full show time passes without the ticker leaving the second title.
        ShadowLooper.idleMainLooper(showTime, TimeUnit.MILLISECONDS);
        assertEquals(titles.get(1).getTitle(), ticker.getCurrentNewsContent().getTitle());
        box.addView(ticker);
        ShadowLooper.idleMainLooper(showTime, TimeUnit.MILLISECONDS);
        // Re-attached, the ticker runs again and wraps from the second title back to the first.
        assertEquals(titles.get(0).getTitle(), ticker.getCurrentNewsContent().getTitle());
    }

    @Test
    public void newsOfAnItemOrTopicNotHeldOpensNothing() throws Exception {
        JsonArray news = server.catalogue().getAsJsonObject("news").getAsJsonArray("contents");
        // The first two news entries get ids 9999 and S9 before the activity is built, so that
        // neither is an item or topic the home page holds.
        news.get(0).getAsJsonObject().addProperty("id", "9999");
        news.get(1).getAsJsonObject().addProperty("id", "S9");
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AutoTextView ticker = (AutoTextView) activity.findViewById(R.id.tv_message_text_auto_text);
        await(() -> ticker.getCurrentNewsContent() != null);
        View box = activity.findViewById(R.id.relative_message_text_parent);
        box.performClick();
        // Advances to the second title so that both titles are clicked.
        ShadowLooper.idleMainLooper(ticker.getCurrentNewsContent().getShowTime(), TimeUnit.MILLISECONDS);
        box.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void okOnTheHomeWindowGoesFullScreenAndBackTwiceReturnsToTheWindow() throws Exception {
        LauncherActivity activity = launcher.get();
        View window = preparedHomeWindowOnTop(activity);
        // The window's width in its place on the home page, to check it is restored on the way
        // back.
        int width = window.getLayoutParams().width;
        // requestFocus must succeed, because the center key acts on the focused view.
        assertTrue(window.requestFocus());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlayerFragment.getInstance().isFullScreen());
        assertEquals(ScreenUtil.getScreenWidth(activity), window.getLayoutParams().width);
        // The first BACK in full screen leaves it full screen; only the second returns to the
        // window, at its original width.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(PlayerFragment.getInstance().isFullScreen());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(PlayerFragment.getInstance().isFullScreen());
        assertEquals(width, window.getLayoutParams().width);
    }

    @Test
    public void fullScreenMenuOpensTheSettingsAsTheKeyGoesDown() throws Exception {
        LauncherActivity activity = launcher.get();
        preparedHomeWindowOnTop(activity).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlayerFragment.getInstance().isFullScreen());
        // Only a down event is sent, with no up and no idle, so the settings menu must be shown
        // while the key is still down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(activity.findViewById(R.id.gv_setting_menu).isShown());
    }

    /** The activity manager reports the home screen on top, and the home video is prepared. */
    private View preparedHomeWindowOnTop(LauncherActivity activity) {
        reportOnTop(activity);
        // A VideoView can't decode on the JVM, so its prepared listener is called by hand with a
        // null MediaPlayer.
        shadowOf((VideoView) activity.findViewById(R.id.vv_player)).getOnPreparedListener().onPrepared(null);
        return activity.findViewById(R.id.home_video_container);
    }

    @Test
    public void aClosedHomeScreenNoLongerAnswersTheConfigRefresh() throws Exception {
        LauncherActivity closed = launcher.get();
        // The activity is destroyed before the config is fetched, so only a listener it left
        // behind could still react to the refresh.
        launcher.pause().stop().destroy();
        AppConfig.getInstance(app).fetchGlobalConfig();
        await(() -> AppConfig.getInstance(app).getConfig() != null);
        idle();
        // The lottery view staying GONE on the destroyed activity shows that the refreshed config
        // changed nothing on it.
        assertEquals(View.GONE, closed.findViewById(R.id.relative_launcher_lottery).getVisibility());
    }

    /** Opens the item from the home page as a tile click does, in VideoActivity, and waits for its video. */
    private VideoActivity openVideo(GridItem item) throws Exception {
        ((ViewPagerFragment) PlayerFragment.getInstance().getParentFragment()).openItem(item);
        // The item opens by starting VideoActivity; the intent is taken from the launcher's
        // shadow, and the launcher is paused and stopped as when another activity covers it.
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause().stop();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Window focus is reported by hand before waiting for the player to pick a current video.
        video.onWindowFocusChanged(true);
        // VideoActivity uses the same PlayerFragment instance, so its play controller gives the
        // video being played.
        await(() -> PlayerFragment.getInstance().getPlayController().getCurrentVideo() != null);
        return video;
    }

    @Test
    public void theOpenedVideoPlaysTheStreamOfTheChosenDefinition() throws Exception {
        // With definition 4 set, the first item of the second category must play the stream named
        // by its id plus _sd.mp4 under the server's media path, e.g. base/media/2001_sd.mp4 for an
        // id 2001.
        AppConfig.getInstance(app).setDefinition(4);
        GridItem item = HomePageManager.getInstance().getCategories().get(1).getItems().get(0);
        VideoActivity video = openVideo(item);
        VideoView view = (VideoView) video.findViewById(R.id.vv_player);
        assertNotNull(view);
        assertEquals(server.getBaseUrl() + "/media/" + item.getId() + "_sd.mp4",
                shadowOf(view).getVideoURIString());
        // Opening an item goes straight to full screen, without an OK press.
        assertTrue(PlayerFragment.getInstance().isFullScreen());
    }

    @Test
    public void theDescriptionShowsAPriceThatIsNoPlainNumberAsGivenAndAPanelMadeInCodeToo() throws Exception {
        // Video 1002's discount price becomes ￥199.00, a string that is no plain number, which the
        // buy button must show unchanged.
        server.catalogue().getAsJsonObject("videos").getAsJsonObject("1002").getAsJsonObject("info")
                .addProperty("discountPrice", "￥199.00");
        GridItem item = HomePageManager.getInstance().getCategories().get(0).getItems().stream()
                .filter(i -> "1002".equals(i.getId())).findFirst().get();
        VideoActivity video = openVideo(item);

        // DPAD_UP in the full-screen video is expected to show the description panel.
        press(video, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, video.findViewById(R.id.gdv_player_description).getVisibility());
        assertEquals("￥199.00", ((TextView) video.findViewById(R.id.btn_buy)).getText().toString());
        // A GoodDescriptionView built in code, not inflated from the layout, must show the current
        // video's info as well, checked through its title text.
        GoodDescriptionView made = new GoodDescriptionView(video);
        made.show(PlayerFragment.getInstance().getPlayController().getCurrentVideo().getInfo());
        assertEquals("空气炸锅", ((TextView) made.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * The current title is on screen (Robolectric's ViewAnimator shadow displays another child than
     * the one TextSwitcher writes to), and a click opens its video (type 1) or topic (type 2).
     */
    private static void assertShowsAndOpens(LauncherActivity activity, AutoTextView ticker, View box) {
        NewsContent news = ticker.getCurrentNewsContent();
        // The text may sit in either of the two children, so both are checked, trimmed.
        assertTrue(news.getTitle().equals(((TextView) ticker.getChildAt(0)).getText().toString().trim())
                || news.getTitle().equals(((TextView) ticker.getChildAt(1)).getText().toString().trim()));
        box.performClick();
        // Takes the next started activity from the shadow's queue, which is the one this click
        // started, since earlier starts were already taken.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (news.getType() == 1) {
            assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(news.getId(), ((GridItem) intent.getSerializableExtra("GRID_ITEM")).getId());
        } else {
            assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(news.getId(), TopicManager.getInstance().getCurrentSubject().getId());
        }
    }

    private static boolean homeVideoPaused() {
        // True while the home video's play controller reports it paused.
        return PlayerFragment.getInstance().getPlayController().isPaused();
    }

    private static View focus(android.app.Activity activity) {
        // The focused view anywhere in the activity's window, or null when nothing has focus.
        return activity.getWindow().getDecorView().findFocus();
    }

    private static View middleOfColumn(android.app.Activity activity, int column) {
        List<GridItemView> views = ((TvMallGridLayout) focus(activity).getParent()).getColumnViews(column);
        // The middle tile of a column in the grid holding the focus, the upper one when two are in
        // the middle: 3 views give index (3+1)/2-1 = 1, 4 views give index 1 too, and 1 view gives
        // index 0.
        return views.get((views.size() + 1) / 2 - 1);
    }

    /**
     * Sends the key as a down and then an up event to the activity, then runs idle so the work
     * they post, such as focus moves or page changes, is done before the asserts.
     */
    private static void press(android.app.Activity activity, int keyCode) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void idle() throws Exception {
        // Ten rounds of a 20 ms sleep followed by a main-looper run, about 200 ms in all, give
        // background threads time to post results, which the next run then handles.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
