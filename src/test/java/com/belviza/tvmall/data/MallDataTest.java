/*
 * Exercises the data managers and tasks end to end against the stub server: the home page and its
 * cache, news, theme images, the exit document file, the global config and its broadcast, a
 * video's banner, and how GenericTask reports a non-zero code or an unreachable server. Several
 * tests change the server's catalogue without changing its version and then expect the earlier
 * copy, so stored data is reused while the version stands.
 */
package com.belviza.tvmall.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.config.LiveConfigStore;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.Config;
import com.belviza.tvmall.entity.Lunbo;
import com.belviza.tvmall.entity.News;
import com.belviza.tvmall.manager.BannerManager;
import com.belviza.tvmall.manager.BannerListener;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.NewsManager;
import com.belviza.tvmall.manager2.ExitDocumentManager;
import com.belviza.tvmall.manager2.ThemeManager;
import com.belviza.tvmall.entity.Coupon;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MallDataTest extends DataTestBase {

    @Test
    public void homePageIsCachedAndReadBackWhenTheServerHasNothingNewer() throws Exception {
        loadHomePage(new Recorder());
        HomePageManager manager = HomePageManager.getInstance();
        assertEquals(3, manager.getCategories().size());
        assertEquals("1001", manager.getFirstItem().getId());
        assertNotNull("subject items are indexed", CacheManager.getInstance().getGridItem("1101"));
        // The home page version the server reported is stored under the home page URL.
        assertEquals("20241201", LiveConfigStore.getInstance(app).getValue(ApiUrls.getHomepageUrl()));

        // The name changes but the version doesn't, so after the cache singleton is rebuilt the
        // second load still gives the stored name, and 2103 is still indexed.
        server.catalogue().getAsJsonObject("homepage").getAsJsonArray("category").get(0)
                .getAsJsonObject().addProperty("name", "changed without a new version");
        reset(CacheManager.class);
        CacheManager.init(app);
        Recorder again = new Recorder();
        loadHomePage(again);
        assertNull(again.error);
        assertEquals("首页", manager.getCategories().get(0).getName());
        assertNotNull(CacheManager.getInstance().getGridItem("2103"));
        // Close-guard errors that name AbstractCursor.close mean a cursor was left open; there
        // must be none.
        assertEquals("cursors left open", 0, ShadowCloseGuard.getErrors().stream()
                .filter(t -> t.getMessage().contains("AbstractCursor.close")).count());
    }

    @Test
    public void newsIsLoadedAndKeptForTheVideosItOpens() throws Exception {
        loadHomePage(new Recorder());
        Recorder recorder = new Recorder();
        NewsManager.getInstance().loadNews(app, recorder);
        await(recorder::done);
        News news = (News) recorder.result;
        assertEquals(2, news.getContents().size());
        assertEquals("1005", news.getQuit().get(0).getId());
        NewsManager.getInstance().setPageMode(0);
        List<GridItem> items = NewsManager.getInstance().getItems(null);
        assertEquals(1, items.size());
        assertEquals("1002", items.get(0).getId());
    }

    @Test
    public void themeSavesTheBootImageUrlOnceTheImageLoads() throws Exception {
        // Fresco must be initialised before its memory cache is filled and before the theme loads.
        Fresco.initialize(app);
        String boot = server.getBaseUrl() + "/img/boot.png";
        // The JVM can't decode images, so both theme images are put in Fresco's memory cache.
        for (String url : new String[] {boot, server.getBaseUrl() + "/img/shutdown.png"}) {
            CloseableImage image = new CloseableStaticBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                    bitmap -> { }, ImmutableQualityInfo.FULL_QUALITY, 0);
            // The key comes from Fresco's default key factory for a plain request of the same URI,
            // so the theme's load of these URLs is answered from memory.
            Fresco.getImagePipelineFactory().getBitmapMemoryCache().cache(
                    DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(ImageRequest.fromUri(url)),
                    CloseableReference.of(image));
        }
        ThemeManager theme = ThemeManager.getInstance(app);
        theme.loadTheme();
        // The boot image URL stays empty until its image has loaded, so a non-empty value means
        // the load finished.
        await(() -> !theme.getBootImageUrl().isEmpty());
        assertEquals(boot, theme.getBootImageUrl());
        assertNotNull(theme.getShutImage());
    }

    @Test
    public void exitDocumentIsCachedToItsFileAndReadBackFromIt() throws Exception {
        ExitDocumentManager exit = ExitDocumentManager.getInstance();
        exit.fetchDocument(app);
        await(exit::isAvailable);
        assertEquals("退出", exit.getPositiveText());
        // The fetched document is also written to exit_document.data in the app's files directory.
        assertTrue(new File(app.getFilesDir(), "exit_document.data").isFile());

        server.catalogue().getAsJsonObject("exit_prompt").addProperty("title", "changed without a new version");
        // A new manager reads the stored document, so the title changed on the server without a
        // new version isn't picked up.
        ExitDocumentManager next = new ExitDocumentManager();
        next.fetchDocument(app);
        await(next::isAvailable);
        assertEquals("确定要退出商城吗？", next.getTitle());
        assertEquals(server.getBaseUrl() + "/img/qr.png", next.getQrImageUrl());
    }

    @Test
    public void globalConfigIsStoredAndBroadcast() throws Exception {
        boolean[] refreshed = new boolean[1];
        // The receiver is registered before the fetch, so the refresh broadcast sent once the
        // config is stored isn't missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0] = true;
            }
        }, new IntentFilter("refresh"));
        AppConfig.getInstance(app).fetchGlobalConfig();
        await(() -> refreshed[0]);
        Config config = AppConfig.getInstance(app).getConfig();
        assertEquals(Config.LOTTERY_ENABLE, config.getIsOpen());
        assertEquals(3, config.getTimes());
    }

    @Test
    public void bannerOfAVideoIsLoaded() throws Exception {
        // A one-element array lets the anonymous listener set a value that the waiting lambda can
        // read.
        Coupon[] loaded = new Coupon[1];
        BannerManager.getInstance().loadBanner(app, "1002", new BannerListener() {
            @Override
            public void onLoaded(Coupon bannerInfo) {
                loaded[0] = bannerInfo;
            }

            @Override
            public void onEmpty() {
            }
        });
        await(() -> loaded[0] != null);
        assertEquals("TV1002", loaded[0].getCode());
        assertEquals(loaded[0], BannerManager.getInstance().getBannerInfo());
    }

    @Test
    public void codeOtherThanZeroGivesNullAndServerDownGivesError() throws Exception {
        Recorder unknown = new Recorder();
        GenericTask task = new GenericTask(app);
        // id=404 makes the server answer with a code other than zero, which reaches onSuccess with
        // a null result instead of onError.
        task.getBuilder().setUrl(ApiUrls.getLunboUrl() + "?id=404");
        task.setType(Lunbo.class).setListener(unknown).execute();
        await(unknown::done);
        assertNull(unknown.error);
        assertNull(unknown.result);

        // Only with the server stopped does the request fail and the listener get an exception.
        server.stop();
        Recorder down = new Recorder();
        NewsManager.getInstance().loadNews(app, down);
        await(down::done);
        assertNotNull(down.error);
        assertNull(down.result);
    }
}
