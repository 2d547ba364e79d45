/*
 * Turns MediaPlayer info events into buffering callbacks, with a delayed end report. Buffering
 * start cancels any pending end timer and reports the start at once. Buffering end schedules the
 * end report 500 ms later on a fresh Timer. If buffering starts again within that window, the
 * pending end is cancelled, so a brief stall produces no end-then-start pair.
 */
package com.belviza.tvmall.callback;

import android.media.MediaPlayer;

import com.belviza.log.Logger;

import java.util.Timer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final PreparedListener preparedListener;

    InfoListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Logger.debug("VideoViewController", "buffering start");
            if (preparedListener.controller.timer != null) {
                preparedListener.controller.timer.cancel();
                preparedListener.controller.timer = null;
            }
            if (preparedListener.controller.playbackListener != null) {
                preparedListener.controller.playbackListener.onBufferingStart();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Logger.debug("VideoViewController", "buffering end");
            if (preparedListener.controller.timer != null) {
                preparedListener.controller.timer.cancel();
                preparedListener.controller.timer = null;
            }
            preparedListener.controller.timer = new Timer();
            preparedListener.controller.timer.schedule(new BufferTimerTask(this), 500);

        }
        // False marks the event as not consumed here.
        return false;
    }


}
