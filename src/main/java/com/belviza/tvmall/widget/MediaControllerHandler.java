/*
 * Drives a self-repeating progress refresh: each what-0 message updates the controller's progress
 * and asks it to schedule the next one, but only while the view is visible.
 */
package com.belviza.tvmall.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 媒体控制视图的handler
 */
class MediaControllerHandler extends Handler {
    final MediaControllerView menuView;

    MediaControllerHandler(MediaControllerView ref) {
        menuView = ref;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Clears other queued what-0 messages first so repeated triggers don't stack
            // refreshes.
            menuView.progressUpdateHandler.removeMessages(0);
            if (menuView.getVisibility() == View.VISIBLE) {
                menuView.updateProgress();
                menuView.scheduleUpdate();
            }
        }
        super.handleMessage(msg);
    }
}
