/*
 * Robolectric tests that fill the managers through their public calls, open FavoriteActivity and
 * drive it with D-pad key events. Every async manager call reports through the shared Listener,
 * which bumps done. The helpers take a snapshot of done and await the expected count, so each call
 * must produce exactly one counted callback or the await never matches. loadHomePage runs before
 * each test so the home categories are present. idle alternates real sleeps with main-looper time
 * so background work can post its results.
 */
package com.belviza.tvmall.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.FavoriteListener;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.manager.HistoryManager;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.LotteryManager;
import com.tvgoclub.tvmall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet, favourites and history screen (J15) with a claimed coupon, two favourites and one
 * watched item, put there through the managers the player and the lottery use.
 */
@Config(application = DataTestBase.App.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class FavoriteScreenTest extends DataTestBase {

    /**
     * Counts finished manager callbacks across all calls in one test.
     */
    private int done;
    private final Listener listener = new Listener();

    private class Listener implements FavoriteListener, ValueListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(boolean result) {
            done++;
        }

        @Override
        public void onIndexChanged(int index) {
            done++;
        }

        @Override
        public void onToggled(boolean on) {
            done++;
        }
    }

    @Test
    public void tabsShowTheirItemsPageAtTheEdgesAndOpenAHistoryItem() throws Exception {
        // Two favourites bring done to 2, the draw adds one for 3, and the claim adds one more for
        // 4.
        favorite(true, "1002", "1005");
        // winRate is set to 1 in the stub catalogue before the draw starts.
        server.catalogue().addProperty("winRate", 1);
        LotteryManager.getInstance().startDraw(app, listener, false);
        await(() -> done == 3);
        LotteryManager.getInstance().claimPrize(app, listener);
        HistoryManager.getInstance().startTrack("1003");
        // Looper time runs ten seconds forward after the history item starts tracking, before the
        // wait for the claim's callback.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(() -> done == 4);
        String code = LotteryManager.getInstance().getCoupon().getCode();

        FavoriteActivity activity = open().get();
        ViewPager wallet = (ViewPager) activity.findViewById(R.id.vp_wallet);
        assertEquals(View.VISIBLE, wallet.getVisibility());
        View card = activity.walletFragments.get(0).getItemView(0);
        assertTrue(((TextView) card.findViewById(R.id.tv_grid_wallet_code)).getText().toString().endsWith(code));
        TextView time = (TextView) card.findViewById(R.id.tv_grid_wallet_time);
        String before = time.getText().toString();
        // After more than a second the time text must sort lower than before, as a countdown
        // would.
        Thread.sleep(1100);
        idle();
        assertTrue(before + " > " + time.getText(), before.compareTo(time.getText().toString()) > 0);

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        ViewPager favorites = (ViewPager) activity.findViewById(R.id.vp_favorite);
        assertEquals(View.VISIBLE, favorites.getVisibility());
        GridItemView last = activity.favoriteFragments.get(0).getItemAt(0, 3);
        assertEquals("1005", last.getGridItem().getId());

        last.requestFocus();
        // Right on the last favourite leads on to the history tab.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        ViewPager history = (ViewPager) activity.findViewById(R.id.vp_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        GridItemView watched = activity.historyFragments.get(0).getItemAt(0, 0);
        assertEquals("1003", watched.getGridItem().getId());

        watched.requestFocus();
        // Centre opens VideoActivity with the item as GRID_ITEM, and DelegatingGridSource then
        // lists the history page the item came from.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1003", ((GridItem) intent.getSerializableExtra("GRID_ITEM")).getId());
        assertEquals("1003", DelegatingGridSource.getInstance().getItems(null).get(0).getId());
    }

    @Test
    public void rightOnALastColumnPagesOnAndTheOpenedItemListsItsOwnPage() throws Exception {
        // Thirteen favourites fill two pages, so the pager has two pages and the page indicator
        // shows.
        favorite(true, "1001", "1002", "1003", "1004", "1005", "5001", "1101", "1102", "2001", "2002",
                "1201", "2101", "2102");
        FavoriteActivity activity = open().get();
        // Index 1 is the favourites tab, the one to the right of the wallet.
        activity.tabGrid.setSelection(1);
        idle();
        ViewPager favorites = (ViewPager) activity.findViewById(R.id.vp_favorite);
        assertEquals(2, favorites.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pi_favorite).getVisibility());

        // Right from the tile at getItemAt(1, 3) moves the pager to page 1 and puts focus on that
        // page's first item, as FavoriteManager.getPage(1) lists it.
        activity.favoriteFragments.get(0).getItemAt(1, 3).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, favorites.getCurrentItem());
        View focus = activity.getWindow().getDecorView().findFocus();
        String id = ((GridItemView) focus).getGridItem().getId();
        assertEquals(FavoriteManager.getInstance().getPage(1).get(0).getId(), id);
        // Focus moves to the tabs while the page scroll settles; computeScroll is called by hand
        // to step the pager's scroller, then focus returns to the tile for the click.
        activity.tabGrid.requestFocus();
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            favorites.computeScroll();
        }
        focus.requestFocus();

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The opened item and the first item DelegatingGridSource lists match, so the player gets
        // the item's own page.
        assertEquals(id, ((GridItem) intent.getSerializableExtra("GRID_ITEM")).getId());
        assertEquals(id, DelegatingGridSource.getInstance().getItems(null).get(0).getId());
    }

    @Test
    public void aFavouriteDroppedInThePlayerIsGoneWhenTheScreenComesBack() throws Exception {
        favorite(true, "1002", "1005");
        ActivityController<FavoriteActivity> screen = open();
        FavoriteActivity activity = screen.get();
        activity.tabGrid.setSelection(1);
        idle();
        // The favourite is removed while the screen is stopped, so restart and resume must reload
        // the list.
        screen.pause().stop();
        favorite(false, "1002");
        screen.restart().resume();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_favorite).getVisibility());
        GridItemView only = activity.favoriteFragments.get(0).getItemAt(0, 3);
        assertEquals("1005", only.getGridItem().getId());
        // getItemAt(0, 3) also finds 1005 in the first test, yet here the item's own column is 0,
        // so getItemAt's arguments are not the item's row and column.
        assertEquals(1, only.getGridItem().getColumn() + 1);
    }

    @Before
    public void loadHomePage() throws Exception {
        // The await holds each test until the categories are non-null.
        HomePageManager.getInstance().loadHomePage(app);
        await(() -> HomePageManager.getInstance().getCategories() != null);
    }

    private void favorite(boolean on, String... ids) throws Exception {
        // Snapshot first: each id adds one callback, so done must reach before + ids.length.
        int before = done;
        for (String id : ids) {
            FavoriteManager.getInstance().setFavorite(id, on, listener, app);
        }
        await(() -> done == before + ids.length);
    }

    private ActivityController<FavoriteActivity> open() throws Exception {
        // setup runs create, start and resume; the wallet fragments appear later, so open waits
        // for them and then idles.
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class).setup();
        await(() -> screen.get().walletFragments != null);
        idle();
        return screen;
    }

    private static void press(android.app.Activity activity, int keyCode) throws Exception {
        // Down and up are sent as separate events, then idle lets focus and paging changes land
        // before the asserts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void idle() throws Exception {
        // Twenty rounds of a 20 ms sleep and 20 ms of looper time, about 400 ms of each, let
        // background threads post results between looper steps.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
