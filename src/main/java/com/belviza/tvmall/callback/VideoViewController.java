/*
 * Wraps one BaseVideoView with the playback state that PlayController reads: prepared, started and
 * paused flags, a seek held until preparation, and the looping choice applied on prepare. It binds
 * the prepare, completion and error listeners once at construction and forwards every state change
 * to a single PlaybackListener, which is read at call time. stop clears all three flags, so a new
 * source starts unprepared.
 */
package com.belviza.tvmall.callback;

import android.content.Context;
import android.net.Uri;

import com.belviza.log.Logger;
import com.belviza.mediaplayer.BaseVideoView;
import com.belviza.tvmall.config.AppConfig;

import java.util.Timer;

class VideoViewController {
    private Context context;
    BaseVideoView videoView;
    boolean prepared = false;
    private boolean started = false;
    private boolean paused = false;
    PlaybackListener playbackListener;
    Timer timer;
    int pendingSeek = 0;
    boolean looping;

    public VideoViewController(Context con, BaseVideoView vv) {
        this.context = con;
        videoView = vv;
        bindListeners();
        setRatioMode(AppConfig.getInstance(context).getDisplayMode());
    }

    private void bindListeners() {
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
    }

    /**
     * From a paused state it reports onResume instead of onStart, so the start timeout in
     * PlayerEventRelay is armed only on a fresh start.
     */
    public void start() {
        Logger.debug("VideoViewController", "start");
        if (playbackListener != null && !paused) {
            playbackListener.onStart();
        }
        if (paused) {
            if (playbackListener != null) {
                playbackListener.onResume();
            }
            paused = false;
        }
        started = true;
        videoView.start();
    }

    /**
     * Before preparation the position is stored and applied by PreparedListener; a later call
     * replaces an earlier pending one.
     */
    public void seekTo(int pos) {
        if (isPrepared()) {
            videoView.seekTo(pos);
            pendingSeek = 0;
        } else {
            pendingSeek = pos;
        }
    }

    public void setPlaybackListener(PlaybackListener pl) {
        this.playbackListener = pl;
    }

    public void setVideoUrl(String uriStr) {
        Logger.debug("VideoViewController", uriStr);
        videoView.setVideoURI(Uri.parse(uriStr));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void pause() {
        if (playbackListener != null) {
            playbackListener.onPause();
        }
        videoView.pause();
        paused = true;
    }


    /**
     * Accepts only modes 0, 1 and 2, and applies and persists a mode only when it differs from the
     * view's current one.
     */
    public void setRatioMode(int mode) {
        if (mode != 2 &&
                mode != 0 &&
                mode != 1) {
            Logger.info("VideoViewController", "Invalide mode parameter.");
        } else {
            if (mode != videoView.getRatioType()) {
                videoView.setRatioType(mode);
                videoView.applyRatioType();
                AppConfig.getInstance(context).setDisplayMode(mode);
            }
        }
    }


    public void stop() {
        Logger.debug("VideoViewController", "stop");
        if (playbackListener != null) {
            playbackListener.onStop();
        }
        videoView.stopVideo();
        prepared = false;
        started = false;
        paused = false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Both return 0 until the player is prepared, so callers such as PlayController.pause never
     * save a position from an unprepared player.
     */
    public int getDuration() {
        return isPrepared() ? videoView.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPrepared() ? videoView.getCurrentPosition() : 0;
    }

}
