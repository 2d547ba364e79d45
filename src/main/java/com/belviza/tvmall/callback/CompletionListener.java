/*
 * Reports the end of playback to the controller's playback listener when one is set. The listener
 * is read at call time, so a listener set after binding still receives the event.
 */
package com.belviza.tvmall.callback;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewController controller;

    CompletionListener(VideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (controller.playbackListener != null) {
            controller.playbackListener.onCompletion();
        }
    }
}
