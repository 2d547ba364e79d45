/*
 * Video screen that hosts a PlayerFragment and plays the GridItem passed in its intent. onCreate
 * sets the layout, finds the container and installs the player fragment in fullscreen mode with
 * the launcher_user index. The first window focus then reads GRID_ITEM and starts playback by its
 * type. Key events go straight to the fragment. The lifecycle hooks save the position on pause,
 * re-prepare on restart, and pause around network dialogs, resuming afterwards.
 */
package com.belviza.tvmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.fragment.PlayerFragment;
import com.belviza.tvmall.callback.PlayController;
import com.belviza.tvmall.util.FragmentSwitcher;
import com.tvgoclub.tvmall.R;

public class VideoActivity extends BaseActivity {


    private FrameLayout videoContainer;

    /**
     * Set from the launcher_user extra, -1 when that extra is absent, and passed to the fragment
     * as its current index.
     */
    private int launcherUserId = -1;

    private PlayerFragment playerFragment;

    @Override
    protected void initViews() {
        videoContainer = findView(R.id.frame_video_container);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        launcherUserId = intent.getIntExtra("launcher_user", -1);

        playerFragment = PlayerFragment.getInstance();
        playerFragment.setFullScreen(true);
        playerFragment.setCurrentIndex(launcherUserId);

        FragmentSwitcher.getInstance().switchFragment(R.id.frame_video_container, playerFragment, getSupportFragmentManager());
    }

    @Override
    protected void onBeforeNetworkDialog() {
        super.onBeforeNetworkDialog();
        // Pauses playback only when the fragment exists, so an early network dialog does nothing
        // here.
        if (playerFragment != null)
            playerFragment.pauseIfPlaying();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // Runs after the dialog closes, through DismissDialogListener, so playback resumes only if
        // it was paused.
        if (playerFragment != null)
        playerFragment.resumeIfPaused();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initViews();
        initData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down goes to the fragment, and its return value decides whether the key counts
        // as consumed; key-up works the same way.
        return playerFragment.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return playerFragment.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        if (playerFragment != null) {
            playerFragment.getPlayController().savePosition();
        }
        super.onPause();

    }

    @Override
    protected void onRestart() {
        if (playerFragment != null){
            // Prepares the player again when the activity returns from being stopped, before the
            // framework's restart steps.
            playerFragment.onPrepare();
        }
        super.onRestart();
    }
    /**
     * Holds the intent's GRID_ITEM once read; non-null means playback has already started, so
     * later focus gains do nothing.
     */
    private GridItem gridItem;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Only the first focus gain starts playback; focus coming back later, for example
            // after a dialog, leaves playback alone.
            if (gridItem == null) {
                gridItem = (GridItem) getIntent().getSerializableExtra("GRID_ITEM");
                int type = gridItem.getType();
                PlayController playController = playerFragment.getPlayController();
                // Type 1 stops any current playback, then plays and resumes the item's own video.
                // Type 4 plays by id through playVideoById, and type 2 calls playLunbo with the
                // id. Other types start nothing.
                if (type == 1) {

                    playController.stopPlayback();
                    playController.playVideo(gridItem.getVideo());
                    playController.resume();

                } else if (type == 4) {
                    playController.playVideoById(gridItem.getId());
                } else if (type == 2) {
                    playController.playLunbo(gridItem.getId());
                }
            }
        }
    }
}
