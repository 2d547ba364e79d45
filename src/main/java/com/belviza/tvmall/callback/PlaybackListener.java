/*
 * Package-private, so only code in the callback package can implement or call it, and each of its
 * eleven events has a namesake in PlayListener.
 */
package com.belviza.tvmall.callback;

/**
 * Events of the video view, reported by VideoViewController and its MediaPlayer listeners.
 */
interface PlaybackListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onPrepared();

    void onCompletion();

    void onError(int what);

    void onBufferingStart();

    void onBufferingEnd();

    void onSeekComplete();

    void onBufferingUpdate(int percent);
}
