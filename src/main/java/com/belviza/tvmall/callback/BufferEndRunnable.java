/*
 * Runs on the video view's thread once the buffering-end delay has passed, and forwards
 * onBufferingEnd to the playback listener if one is set.
 */
package com.belviza.tvmall.callback;

class BufferEndRunnable implements Runnable {
    final BufferTimerTask task;

    BufferEndRunnable(BufferTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.infoListener.preparedListener.controller.playbackListener != null) {
            task.infoListener.preparedListener.controller.playbackListener.onBufferingEnd();
        }
    }
}
