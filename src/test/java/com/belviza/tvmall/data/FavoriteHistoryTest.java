/*
 * Checks favorites and watch history against the stub server. Favorites toggled through
 * FavoriteManager must still be read after the cache and manager singletons are dropped. History
 * recorded through HistoryManager must come back newest first in pages of twelve, also when watch
 * times tie. Every write reports to the shared Listener, whose results counter the waits compare
 * against.
 */
package com.belviza.tvmall.data;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.manager.FavoriteListener;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.manager.HistoryListener;
import com.belviza.tvmall.manager.HistoryManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FavoriteHistoryTest extends DataTestBase {

    /**
     * Raised once per successful callback; waits compare it with a value taken before a call or
     * with the number of writes.
     */
    private int results;

    private final Listener listener = new Listener();

    private class Listener implements FavoriteListener, HistoryListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(boolean result) {
            assertTrue(result);
            results++;
        }
    }

    private void favorite(String id, boolean on) throws Exception {
        // Read before the call, so the wait ends on this call's own answer and not on an earlier
        // one.
        int before = results;
        FavoriteManager.getInstance().setFavorite(id, on, listener, app);
        await(() -> results > before);
    }

    @Test
    public void favoritesToggleAndSurviveInTheDatabase() throws Exception {
        loadHomePage(new Recorder());
        favorite("1002", true);
        favorite("1005", true);
        favorite("1002", false);
        FavoriteManager favorites = FavoriteManager.getInstance();
        assertFalse(favorites.isFavorite("1002"));

        // Dropping both singletons leaves only what was persisted. 1002 was switched off again, so
        // 1005 is the single favorite on the only page, and page -1 is out of range and gives
        // null.
        reset(CacheManager.class);
        reset(FavoriteManager.class);
        CacheManager.init(app);
        CacheManager.getInstance().getHomePage();
        favorites = FavoriteManager.getInstance();
        assertTrue(favorites.isFavorite("1005"));
        favorites.reload();
        assertEquals(1, favorites.getPageCount());
        assertEquals("1005", favorites.getPage(0).get(0).getId());
        assertNull(favorites.getPage(-1));
    }

    @Test
    public void historyIsPagedByTwelveNewestFirst() throws Exception {
        loadHomePage(new Recorder());
        String[] ids = {"1001", "1002", "1003", "1004", "1005", "5001", "1101", "1102", "2001", "2002",
                "1201", "2101", "2102"};
        for (int i = 0; i < ids.length; i++) {
            // Watch times run 1000, 2000 … 13000 in array order, so 2102 is newest and 1001
            // oldest. Thirteen entries fill one page of 12 (2102 down to 1002) and leave 1001
            // alone on the second.
            HistoryManager.getInstance().recordWatch(ids[i], 1000L * (i + 1), listener);
        }
        await(() -> results == ids.length);
        HistoryManager history = HistoryManager.getInstance();
        history.reload();
        assertEquals(2, history.getPageCount());
        List<GridItem> first = history.getPage(0);
        assertEquals(12, first.size());
        assertEquals("2102", first.get(0).getId());
        assertEquals("1002", first.get(11).getId());
        assertEquals("1001", history.getPage(1).get(0).getId());
    }

    @Test
    public void historyWithEqualWatchTimesIsSorted() throws Exception {
        JsonArray items = server.catalogue().getAsJsonObject("homepage").getAsJsonArray("category").get(0)
                .getAsJsonObject().getAsJsonArray("items");
        String times = "00010000101110101000000110100000";
        for (int i = 0; i < times.length(); i++) {
            // Copies of the category's second item, with ids 900 to 9031, are added before the
            // home page loads, so every id given to recordWatch is in the loaded data.
            JsonObject item = items.get(1).getAsJsonObject().deepCopy();
            item.addProperty("id", "90" + i);
            items.add(item);
        }
        loadHomePage(new Recorder());
        for (int i = 0; i < times.length(); i++) {
            // Each character adds 0 or 1 to 1000, so the 32 entries share two watch times. That
            // gives 12 + 12 + 8, three pages, and 903, the first id recorded at 1001, must head
            // the first page.
            HistoryManager.getInstance().recordWatch("90" + i, 1000L + times.charAt(i) - '0', listener);
        }
        await(() -> results == times.length());
        HistoryManager history = HistoryManager.getInstance();
        history.reload();
        assertEquals(3, history.getPageCount());
        assertEquals("903", history.getPage(0).get(0).getId());
    }
}
