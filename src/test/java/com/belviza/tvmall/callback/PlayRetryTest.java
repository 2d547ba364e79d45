/*
 * Tests the player in VideoActivity and TopicActivity, using DataTestBase's application and
 * TV-landscape qualifiers. Before each test PlayerFragment's static instance is replaced and the
 * home page is loaded, so every item comes from the server catalogue's categories. open makes an
 * item the current one of HomePageManager behind DelegatingGridSource and builds the video page;
 * the topic tests set TopicManager as the source instead. awaitUrl waits until the VideoView gets
 * base URL + /media/ + file, for example 1002_hd.mp4. Tests fire the view's prepared, error and
 * completion listeners and press keys to check playback, menus, the banner, favourites and
 * history.
 */
package com.belviza.tvmall.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.activity.TopicActivity;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.Subject;
import com.belviza.tvmall.fragment.PlayerFragment;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.manager.HistoryManager;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.TopicManager;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.belviza.tvmall.widget.gridmenu.GridMenuItem;
import com.belviza.tvmall.widget.gridmenu.GridMenuView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tvgoclub.tvmall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12-J14: the player as the full-screen video page and the topic page host it, against the
 * server stand-in. The video view decodes nothing here: the tests fire its prepared, error and
 * completion callbacks.
 */
@Config(application = DataTestBase.App.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlayRetryTest extends DataTestBase {

    @Before
    public void loadHome() throws Exception {
        // A fresh static PlayerFragment keeps a fragment and its state from an earlier test out of
        // this one.
        Field player = PlayerFragment.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, new PlayerFragment());
        HomePageManager.getInstance().loadHomePage(app);
        // Loading is asynchronous, so each test starts only once the categories exist.
        await(() -> HomePageManager.getInstance().getCategories() != null);
    }

    @Test
    public void retryAfterAFailedPlayUrlPlaysTheVideoAndAnErrorTriesTheNextDefinition() throws Exception {
        GridItem item = HomePageManager.getInstance().getCategories().get(1).getItems().get(0);
        JsonObject videos = server.catalogue().getAsJsonObject("videos");
        // Removing the item's video entry makes the play-URL request fail; the element is kept so
        // that it can be put back before retry.
        JsonElement video = videos.remove(item.getId());

        VideoActivity activity = open(1, item);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.video_load_error),
                ((TextView) dialog.findViewById(R.id.tv_dialog_full_screen_content)).getText().toString());

        // With the entry restored, the dialog's left button retries and the hd file is requested.
        videos.add(item.getId(), video);
        dialog.findViewById(R.id.btn_dialog_full_screen_left).performClick();
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        awaitUrl(view, item.getId() + "_hd.mp4");
        assertFalse(dialog.isShowing());

        // A player error moves to the sd file and the saved definition becomes 4.
        shadowOf(view).getOnErrorListener().onError(null, 1, 0);
        awaitUrl(view, item.getId() + "_sd.mp4");
        assertEquals(4, AppConfig.getInstance(app).getDefinition());
    }

    @Test
    public void nextInTheErrorDialogPlaysTheNextItemOfTheList() throws Exception {
        // With 1002's video missing, the dialog's right button goes to the next item of category
        // 0's list, 1003, which also becomes the current item.
        server.catalogue().getAsJsonObject("videos").remove("1002");
        VideoActivity activity = open(0, item(0, "1002"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_full_screen_right).performClick();
        awaitUrl((VideoView) activity.findViewById(R.id.vv_player), "1003_hd.mp4");
        assertEquals("1003", DelegatingGridSource.getInstance().getCurrent().getId());
    }

    @Test
    public void aLunboPlaysItsIdsInTurnFromItsStartTime() throws Exception {
        // Opening 2102 plays 2101 first; the ids then play as 2101, 2103 and back to 2101.
        VideoView view = (VideoView) open(2, item(2, "2102")).findViewById(R.id.vv_player);
        awaitUrl(view, "2101_hd.mp4");
        final int[] seek = {0};
        // A MediaPlayer subclass records the seek position instead of seeking, so the start time
        // can be read from the array.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public void seekTo(int msec) {
                seek[0] = msec;
            }
        });
        // The first id starts at 3000 ms.
        assertEquals(3000, seek[0]);
        for (String id : new String[]{"2103", "2101"}) {
            shadowOf(view).getOnCompletionListener().onCompletion(null);
            awaitUrl(view, id + "_hd.mp4");
        }
    }

    @Test
    public void theSpinnerGoesWhenPreparedAndTheSettingsMenuReplaysAtTheChosenDefinitionAndRemembersIt() throws Exception {
        VideoActivity activity = open(0, item(0, "1002"));
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        awaitUrl(view, "1002_hd.mp4");
        View spinner = activity.findViewById(R.id.pb_player_progress);
        // The spinner shows until the video reports prepared and then goes.
        assertTrue(spinner.isShown());
        prepare(view);
        assertFalse(spinner.isShown());
        // The menu key opens the settings grid with two options; option 0 replays the video as sd.
        press(activity, KeyEvent.KEYCODE_MENU);
        GridView options = (GridView) activity.findViewById(R.id.gv_setting_menu);
        assertTrue(options.isShown());
        assertEquals(2, options.getCount());
        options.performItemClick(options.getChildAt(0), 0, 0);
        awaitUrl(view, "1002_sd.mp4");

        // Resetting AppConfig and reading it again shows that the definition was saved, not just
        // kept in memory.
        reset(AppConfig.class);
        assertEquals(4, AppConfig.getInstance(app).getDefinition());
    }

    @Test
    public void thePlayPauseCellOffersPauseWhilePlayingAndPlayWhilePaused() throws Exception {
        VideoActivity activity = open(0, item(0, "1005"));
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        awaitUrl(view, "1005_hd.mp4");
        prepare(view);
        // The centre key opens the grid menu of 4 cells; cell 1's title must change from pause to
        // play when it is clicked.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        GridMenuView menu = (GridMenuView) activity.findViewById(R.id.gmv_player_grid_menu);
        assertEquals(4, menu.getCount());
        GridMenuItem cell = (GridMenuItem) menu.getItemAtPosition(1);
        assertEquals("play_or_pause", cell.getTag());
        assertEquals(activity.getString(R.string.pause), cell.getTitle());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertTrue(PlayerFragment.getInstance().getPlayController().isPaused());
        assertEquals(activity.getString(R.string.play), ((GridMenuItem) menu.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void leftOrRightOpensTheMediaControllerThatSeeksWithThem() throws Exception {
        VideoActivity activity = open(0, item(0, "1003"));
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        awaitUrl(view, "1003_hd.mp4");
        // A duration of 600000 ms gives the seek room; the first right press only opens the
        // controller and the second moves the position past 0.
        shadowOf(view).setDuration(600000);
        prepare(view);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.findViewById(R.id.mcv_player_controller).isShown());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(view.getCurrentPosition() > 0);
    }

    @Test
    public void theVideoPageShowsTheRelatedProductsOfItsListAndBackLeaves() throws Exception {
        VideoActivity activity = open(1, item(1, "2002"));
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        awaitUrl(view, "2002_hd.mp4");
        prepare(view);
        // The down key shows the related products of category 1's list, in order 2001 then 2002.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        View related = activity.findViewById(R.id.relative_player_associated_product_layout);
        assertTrue(related.isShown());
        GridView products = ((HorizontalScrollGridView) activity.findViewById(R.id.hsgv_associated_product)).getGridView();
        assertEquals("2001", ((GridItem) products.getItemAtPosition(0)).getId());
        assertEquals("2002", ((GridItem) products.getItemAtPosition(1)).getId());

        // The first back hides the products, the second leaves the page open and the third
        // finishes it.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(related.isShown());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCouponBannerShowsTheNextCouponWithItsCountdownAndInformationBuysWithIt() throws Exception {
        // For 2101 the banner shows TV2100 as the previous coupon and TV2101 as the next, with a
        // countdown whose text must be filled in.
        VideoActivity activity = open(2, item(2, "2101"));
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        awaitUrl(view, "2101_hd.mp4");
        prepare(view);
        assertTrue(activity.findViewById(R.id.bv_player_bottom_banner).isShown());
        assertEquals(activity.getString(R.string.banner_lottery, "TV2100"),
                ((TextView) activity.findViewById(R.id.tv_banner_pre_lottery)).getText().toString());
        TextView countdown = (TextView) activity.findViewById(R.id.ttv_banner_timer);
        await(() -> countdown.isShown() && countdown.getText().length() > 0);
        assertEquals(activity.getString(R.string.banner_lottery, "TV2101"),
                ((TextView) activity.findViewById(R.id.tv_banner_next_lottery)).getText().toString());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        GridMenuView menu = (GridMenuView) activity.findViewById(R.id.gmv_player_grid_menu);
        // The information cell is the last one, and its buy button opens a dialog with the next
        // coupon's code once a second has passed.
        int cell = menu.getCount() - 1;
        assertEquals("information", ((GridMenuItem) menu.getItemAtPosition(cell)).getTag());
        menu.performItemClick(menu.getChildAt(cell), cell, cell);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.btn_buy).isShown());
        activity.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals(activity.getString(R.string.lottery_code, "TV2101"),
                ((TextView) buy.findViewById(R.id.tv_buy_code)).getText().toString());
    }

    @Test
    public void theFavouriteCellOfALiveItemTogglesAndWatchingGoesIntoHistory() throws Exception {
        VideoActivity activity = open(0, item(0, "1001"));
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        // The live item 1001 plays live_hd.mp4.
        awaitUrl(view, "live_hd.mp4");
        prepare(view);
        // Ten seconds of looper time pass after prepare before the menu is used.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        GridMenuView menu = (GridMenuView) activity.findViewById(R.id.gmv_player_grid_menu);
        assertTrue(menu.isShown());
        // A live item's menu has 3 cells, with the favourite cell second to last; once it is
        // pressed, its title offers to cancel.
        assertEquals(3, menu.getCount());
        int cell = menu.getCount() - 2;
        assertEquals("favorite", ((GridMenuItem) menu.getItemAtPosition(cell)).getTag());
        menu.performItemClick(menu.getChildAt(cell), cell, cell);
        await(() -> menu.isFavorite());
        assertEquals(activity.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.favorite_cancel),
                ((GridMenuItem) menu.getItemAtPosition(cell)).getTitle());

        // Resetting the managers and initialising the cache again reloads from storage, proving
        // the favourite and the history entry were saved.
        reset(CacheManager.class);
        reset(FavoriteManager.class);
        reset(HistoryManager.class);
        CacheManager.init(app);
        CacheManager.getInstance().getHomePage();
        assertTrue(FavoriteManager.getInstance().isFavorite("1001"));
        HistoryManager.getInstance().reload();
        assertEquals("1001", HistoryManager.getInstance().getPage(0).get(0).getId());
    }

    @Test
    public void theTopicPagePlaysTheProductChosenInItsRowAndTogglesItsFavourite() throws Exception {
        // The topic page plays the subject of item 3001 with TopicManager as the list source.
        Subject subject = item(0, "3001").getSubject();
        TopicManager.getInstance().setCurrentSubject(subject);
        DelegatingGridSource.getInstance().setSource(TopicManager.getInstance());
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        AdapterView<?> row = ((HorizontalScrollGridView)
                activity.findViewById(R.id.hsgv_topic_recommend)).getGridView();
        // Clicking row position 1 plays 1102 and makes it the topic's current item.
        row.performItemClick(row.getChildAt(1), 1, 1);
        awaitUrl(view, "1102_hd.mp4");
        assertEquals("1102", TopicManager.getInstance().getCurrent().getId());

        // The favourite icon saves the playing item, 1102, not the subject.
        activity.findViewById(R.id.iv_topic_favorite).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteManager.getInstance().isFavorite("1102"));
    }

    @Test
    public void onTheTopicPageFullScreenMenuOpensTheSettingsAsTheKeyGoesDown() throws Exception {
        TopicManager.getInstance().setCurrentSubject(item(0, "3001").getSubject());
        DelegatingGridSource.getInstance().setSource(TopicManager.getInstance());
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        reportOnTop(activity);
        AdapterView<?> row = ((HorizontalScrollGridView)
                activity.findViewById(R.id.hsgv_topic_recommend)).getGridView();
        row.performItemClick(row.getChildAt(1), 1, 1);
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        awaitUrl(view, "1102_hd.mp4");
        prepare(view);
        // Focus goes to the container first, so the centre key turns on full screen.
        activity.findViewById(R.id.linear_topic_container).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlayerFragment.getInstance().isFullScreen());
        // Only ACTION_DOWN is sent: the settings grid must show before any key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(activity.findViewById(R.id.gv_setting_menu).isShown());
    }

    /**
     * Finds the item with the given id in the category; an unknown id fails the test with that id
     * as the message.
     */
    private static GridItem item(int category, String id) {
        for (GridItem item : HomePageManager.getInstance().getCategories().get(category).getItems()) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        throw new AssertionError(id);
    }

    /** Opens the video page as a tile click does: the item becomes the list's current one. */
    private VideoActivity open(int category, GridItem item) throws Exception {
        // Category, current item and source are set before the activity is built, so the page
        // reads them at creation.
        HomePageManager.getInstance().selectCategory(category);
        HomePageManager.getInstance().setCurrent(item);
        DelegatingGridSource.getInstance().setSource(HomePageManager.getInstance());
        Intent intent = new Intent(app, VideoActivity.class).putExtra("GRID_ITEM", item);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The test calls onWindowFocusChanged(true) itself after setup.
        activity.onWindowFocusChanged(true);
        return activity;
    }

    private void awaitUrl(VideoView view, String file) throws Exception {
        // Compares the full URL, so host, path and definition suffix must all match.
        await(() -> (server.getBaseUrl() + "/media/" + file).equals(shadowOf(view).getVideoURIString()));
    }

    /** The view reports the video prepared; the guide over it goes after its 3 s. */
    private static void prepare(VideoView view) {
        // A null MediaPlayer is passed; the 3 s of looper time let the guide over the video go.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * Sends both down and up, then idles so that the handlers posted by the key have run.
     */
    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }
}
