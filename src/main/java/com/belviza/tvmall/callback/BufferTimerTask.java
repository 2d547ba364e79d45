/*
 * Fires on the Timer thread after InfoListener's delay and posts a BufferEndRunnable to the video
 * view, so the callback runs on the UI thread.
 */
package com.belviza.tvmall.callback;

import java.util.TimerTask;

class BufferTimerTask extends TimerTask {
    final InfoListener infoListener;

    BufferTimerTask(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void run() {
        infoListener.preparedListener.controller.videoView.post(new BufferEndRunnable(this));
    }
}
