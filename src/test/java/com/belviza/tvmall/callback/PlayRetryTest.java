package com.belviza.tvmall.callback;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.data.DataTestBase;
import com.belviza.tvmall.fragment.PlayerFragment;
import com.belviza.tvmall.manager.HomePageManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tvgoclub.tvmall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: a play URL that fails in the full-screen video page shows the error dialog, and retry plays. */
@Config(application = PlayRetryTest.App.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlayRetryTest extends DataTestBase {

    /** MallApplication.onTerminate ends the process, which would end the test JVM. */
    public static class App extends MallApplication {
        @Override
        public void onTerminate() {
        }
    }

    @Test
    public void retryAfterAFailedPlayUrlPlaysTheVideo() throws Exception {
        Field player = PlayerFragment.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, new PlayerFragment());
        HomePageManager.getInstance().loadHomePage(app);
        await(() -> HomePageManager.getInstance().getCategories() != null);
        GridItem item = HomePageManager.getInstance().getCategories().get(1).getItems().get(0);
        JsonObject videos = server.catalogue().getAsJsonObject("videos");
        JsonElement video = videos.remove(item.getId());

        Intent intent = new Intent(app, VideoActivity.class).putExtra("GRID_ITEM", item);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        activity.onWindowFocusChanged(true);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.video_load_error),
                ((TextView) dialog.findViewById(R.id.tv_dialog_full_screen_content)).getText().toString());

        videos.add(item.getId(), video);
        dialog.findViewById(R.id.btn_dialog_full_screen_left).performClick();
        VideoView view = (VideoView) activity.findViewById(R.id.vv_player);
        await(() -> shadowOf(view).getVideoURIString() != null);
        assertTrue(shadowOf(view).getVideoURIString().startsWith(server.getBaseUrl() + "/media/" + item.getId()));
        assertFalse(dialog.isShowing());
    }
}
