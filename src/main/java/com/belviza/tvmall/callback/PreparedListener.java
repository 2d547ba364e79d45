/*
 * Marks the controller prepared and reports it, then applies the state that had to wait for a
 * prepared player: an earlier seek, looping, and the info, seek-complete and buffering listeners.
 * Those listeners are installed anew on each prepare. The pending seek is reset to 0 so it runs
 * only once.
 */
package com.belviza.tvmall.callback;

import android.media.MediaPlayer;

import com.belviza.log.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewController controller;

    PreparedListener(VideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.debug("VideoViewController", "onPrepared");
        controller.prepared = true;
        if (controller.playbackListener != null) {
            controller.playbackListener.onPrepared();
        }
        if (mediaPlayer != null) {
            if (controller.pendingSeek > 0) {
                mediaPlayer.seekTo(controller.pendingSeek);
                controller.pendingSeek = 0;
            }

            if (controller.looping) {
                mediaPlayer.setLooping(true);
            }

            mediaPlayer.setOnInfoListener(new InfoListener(this));

            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));

            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        }
    }
}
