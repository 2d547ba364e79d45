/*
 * Reports a finished seek to the playback listener, which it reaches through the PreparedListener
 * that installed it. It does nothing when no listener is set.
 */
package com.belviza.tvmall.callback;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final PreparedListener preparedListener;

    SeekCompleteListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (preparedListener.controller.playbackListener != null) {
            preparedListener.controller.playbackListener.onSeekComplete();
        }
    }
}
