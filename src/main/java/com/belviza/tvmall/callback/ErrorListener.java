/*
 * Forwards a MediaPlayer error code to the playback listener, if one is set, and drops the extra
 * code. It returns true so the error is reported as handled.
 */
package com.belviza.tvmall.callback;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoViewController controller;

    ErrorListener(VideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (controller.playbackListener != null) {
            controller.playbackListener.onError(what);
        }

        return true;
    }
}
