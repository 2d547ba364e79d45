/*
 * Fifteen callbacks, all of which an implementer must provide. Besides the playback events of
 * PlaybackListener, it adds video changes, full-screen switches, dismissal and restart.
 */
package com.belviza.tvmall.callback;

import com.belviza.tvmall.entity.Video;

/**
 * Player events that PlayController hands to its observer.
 */
public interface PlayListener {
    void onStart();

    void onPrepared();

    void onError(int what);

    void onVideoChanged(Video video);

    void onFullScreenChanged(boolean fullScreen);

    void onResume();

    void onPause();

    void onBufferingUpdate(int percent);

    void onCompletion();

    void onStop();

    void onBufferingStart();

    void onBufferingEnd();

    void onDismiss();

    void onRestart();

    void onSeekComplete();
}
