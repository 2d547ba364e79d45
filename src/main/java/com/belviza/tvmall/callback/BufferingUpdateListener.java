/*
 * Forwards the MediaPlayer's buffering percentage to the controller's playback listener, which it
 * reaches through the PreparedListener that installed it. Updates are dropped while no listener is
 * set.
 */
package com.belviza.tvmall.callback;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final PreparedListener preparedListener;

    BufferingUpdateListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (preparedListener.controller.playbackListener != null) {
            preparedListener.controller.playbackListener.onBufferingUpdate(percent);
        }
    }
}
