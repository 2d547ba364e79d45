/*
 * Coordinates playback for one video view. It turns grid items, ids or a lunbo playlist into loads
 * through VideoDataController, hands stream URLs to VideoViewController, and relays player events
 * to a PlayListener observer through PlayerEventRelay. Loads are asynchronous: PlayDataHandler
 * receives each loaded Video and calls playVideoAt and resume. currentVideo is cleared when an id
 * or lunbo load begins, so restart can tell a loaded video from a failed load. The error dialog
 * appears only in full-screen mode inside VideoActivity.
 */
package com.belviza.tvmall.callback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belviza.log.Logger;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.mediaplayer.BaseVideoView;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.PlayerEvent;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.dialog.FullScreenDialogFragment;
import com.belviza.tvmall.entity.Stream;
import com.belviza.tvmall.entity.Video;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.tvgoclub.tvmall.R;

import java.util.List;
import java.util.Timer;

public class PlayController {
    /**
     * Last positive position saved by pause or savePosition; restart uses it as the start time
     * when it reloads a video by id.
     */
    private int savedPosition;
    private Stream currentStream;
    private boolean fullScreen;

    /**
     * Only ever assigned a non-null value, in setObserver, which also installs the relay that
     * calls it.
     */
    PlayListener observer;
    Video currentVideo;
    Context context;
    VideoDataController dataController;
    Timer timeoutTimer;
    /**
     * Built on the first error and then reused; its click listeners are reattached each time it is
     * shown.
     */
    FullScreenDialogFragment fullScreenDialog;
    private VideoViewController videoView;
    MainHandler handler;

    private VideoLoadListener dataListener = new PlayDataHandler(this);

    public PlayController(Context con, BaseVideoView vv) {
        this.context = con;
        dataController = new VideoDataController(context);
        videoView = new VideoViewController(con, vv);
        handler = new MainHandler();
    }

    /**
     * Stops playback, then dispatches on the item type: 1 plays the item's own Video at once, 2
     * starts the lunbo with the item id, and 4 loads a video by id. Other types stop playback
     * without starting anything, and a null item changes nothing.
     */
    private void playGridItem(GridItem item) {
        if (item != null) {
            stopPlayback();
            if (item.getType() == 1) {
                playVideo(item.getVideo());
                resume();
            } else if (item.getType() == 2) {
                playLunbo(item.getId());
            } else if (item.getType() == 4) {
                playVideoById(item.getId());
            }
        }
    }


    /**
     * Does nothing unless the context is a VideoActivity in full-screen mode. The left button
     * retries via restart and the right button plays the next item.
     */
    final void showErrorDialog() {
        if (context instanceof FragmentActivity &&
                context instanceof VideoActivity && fullScreen) {
            if (fullScreenDialog == null) {
                fullScreenDialog = new FullScreenDialogFragment();
                fullScreenDialog.setShowBackground(false);
                fullScreenDialog.setTexts(
                        context.getString(R.string.video_load_error),
                        context.getString(R.string.video_reload),
                        context.getString(R.string.video_next)
                );
            }
            fullScreenDialog.show(
                    ((FragmentActivity) context).getSupportFragmentManager(),
                    "FullScreenDialogFragment");
            fullScreenDialog.setLeftClickListener(
                    new RetryClickListener(this)
            );
            fullScreenDialog.setRightClickListener(new NextClickListener(this));
            fullScreenDialog.setActionListener(new DialogDismissListener(this));
        }
    }


    /**
     * Records the played item as current in the shared grid source, so the next call advances
     * again from there.
     */
    final void playNext() {
        GridItem nextItem = findNextItem();
        playGridItem(nextItem);
        DelegatingGridSource.getInstance().setCurrent(nextItem);
    }

    /**
     * Returns null when the source has no items. It wraps around: with 5 items and the current
     * item at index 4, 4 + 1 >= 5 gives index 0.
     */
    private GridItem findNextItem() {
        GridItem nextItem = null;
        List<GridItem> items = DelegatingGridSource.getInstance().getItems(null);
        if (items != null && items.size() != 0) {
            int index = currentItemIndex();
            if (index + 1 >= items.size()) {
                index = 0;
            } else {
                index = index + 1;
            }
            nextItem = items.get(index);
        }
        return nextItem;
    }

    /**
     * Falls back to 0 when there is no current item, its id is empty, or no item shares its id.
     */
    private int currentItemIndex() {
        int index = 0;

        GridItem currentItem = DelegatingGridSource.getInstance().getCurrent();
        if (currentItem == null || TextUtils.isEmpty(currentItem.getId())) {
            return index;
        }

        List<GridItem> items = DelegatingGridSource.getInstance().getItems(null);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                GridItem temp = items.get(i);
                if (temp != null && currentItem.getId().equals(temp.getId())) {
                    return i;
                }
            }
        }

        return index;
    }


    /**
     * With no loaded video it retries the last load. Otherwise it stops playback and either
     * replays a live video's streams at once or reloads any other video by id from savedPosition.
     */
    public void restart() {
        Video video = getCurrentVideo();
        if (video == null) {
            Logger.error("PlayController", "no video to restart");
            // A failed URL load leaves no video: load the same id or lunbo again.
            if (TextUtils.isEmpty(dataController.lunboId)) {
                dataController.loadVideo(dataController.getCurrentId(), dataListener, savedPosition);
            } else {
                dataController.loadNext();
            }
        } else {
            if (observer != null) {
                observer.onRestart();
            }
            stopPlayback();
            if (video.getType() == Video.TYPE_LIVE) {
                playVideo(video);
                resume();
            } else {
                final String id = dataController.getCurrentId();
                dataController.loadVideo(id, dataListener, savedPosition);
            }
        }
    }


    public void setRatioMode(int mode) {
        videoView.setRatioMode(mode);
    }


    /**
     * A null observer is ignored and any earlier observer and relay stay in place; a non-null one
     * also installs a new PlayerEventRelay.
     */
    public void setObserver(PlayListener observer) {
        if (observer != null) {
            this.observer = observer;
            videoView.setPlaybackListener(new PlayerEventRelay(this));
        }
    }

    /**
     * Only sets the source; callers must call resume to start playback.
     */
    public void playVideo(Video video) {
        playVideoAt(video, 0);
    }

    /**
     * Uses the stream that matches the configured definition. If there is none it only logs,
     * though currentVideo is already set and the observer already notified. A positive startTime
     * takes priority; otherwise, in play mode 0, an on-demand video seeks to its wonderful-start
     * offset when that offset is positive.
     */
    public void playVideoAt(Video video, long startTime) {
        if (video != null) {
            currentVideo = video;
            if (observer != null) {
                observer.onVideoChanged(video);
            }

            int definition = AppConfig.getInstance(context).getDefinition();
            Stream stream = video.getStreamByRateValue(definition);
            if (stream == null) {
                Logger.error("PlayController", "no stream");
            } else {
                currentStream = stream;
                videoView.setVideoUrl(stream.getLink());
                if (startTime > 0) {
                    videoView.seekTo((int) startTime);
                } else if (AppConfig.getInstance(context).getPlayMode() == 0) {
                    if (video.getType() == Video.TYPE_VIDEO &&
                            video.getInfo() != null &&
                            video.getInfo().getWonderfulStart() > 0) {
                        videoView.seekTo(video.getInfo().getWonderfulStart());
                    }
                }
                // Only on-demand videos loop, so lunbo items reach completion and advance to the
                // next item.
                videoView.setLooping(video.getType() == Video.TYPE_VIDEO);
            }
        }
    }


    /**
     * Clearing currentVideo sends restart down its reload path. prepareLunbo drops the old id
     * list, so loadNext fetches the lunbo's list first.
     */
    public void playLunbo(String id) {
        PlayStatistics.getInstance(context)
                .trackPlayerEvent(PlayerEvent.GET_PLAY_URL_START, null);

        currentVideo = null;
        dataController.prepareLunbo(id, dataListener);
        dataController.loadNext();
    }

    /**
     * sendBroadcastSync runs the local receivers before it returns, so layouts switch before the
     * observer is told. The flag also gates showErrorDialog.
     */
    public void setFullScreen(boolean full) {
        fullScreen = full;
        final LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("change_video_size");
        if (full) {
            intent.putExtra("video_mode", "fullscreen");
        } else {
            intent.putExtra("video_mode", "window");
        }
        localManager.sendBroadcastSync(intent);
        if (observer != null) {
            observer.onFullScreenChanged(full);
        }
    }

    public void resume() {
        videoView.start();
    }


    /**
     * Leaves lunbo mode, so later load errors are reported instead of skipping to another item.
     */
    public void playVideoById(String id) {
        currentVideo = null;
        PlayStatistics.getInstance(context)
                .trackPlayerEvent(PlayerEvent.GET_PLAY_URL_START, null);
        dataController.loadVideoById(id, dataListener);
    }


    public void seekTo(int pos) {
        videoView.seekTo(pos);
    }

    /**
     * A position of 0 means the player is unprepared, so it never overwrites a saved position.
     */
    public void pause() {
        if (videoView.getCurrentPosition() > 0) {
            savedPosition = videoView.getCurrentPosition();
        }
        videoView.pause();
    }

    public void stopPlayback() {
        videoView.stop();
    }

    public void savePosition() {
        if (videoView.getCurrentPosition() > 0) {
            savedPosition = videoView.getCurrentPosition();
        }
    }

    public boolean isPrepared() {
        return videoView.isPrepared();
    }

    public boolean isPaused() {
        return videoView.isPaused();
    }

    /**
     * True from start until stop; pausing does not clear it.
     */
    public boolean isPlaying() {
        return videoView.isStarted();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public Video getCurrentVideo() {
        return currentVideo;
    }

    public Stream getCurrentStream() {
        return currentStream;
    }

    /**
     * Returns 0 when there is no video, no stream list or no current stream, or when indexOf
     * returns -1 because the stream is not in the list.
     */
    public int getStreamIndex() {
        int streamIndex = 0;
        Video video = getCurrentVideo();
        if (video == null || video.getStreams() == null) {
            return streamIndex;
        }
        Stream stream = getCurrentStream();
        if (stream != null) {
            int index = video.getStreams().indexOf(stream);
            streamIndex = (index > 0 ? index : 0);
        }
        return streamIndex;
    }
}
