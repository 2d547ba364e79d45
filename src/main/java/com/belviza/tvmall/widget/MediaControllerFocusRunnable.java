/*
 * When run, gives focus to the controller's seek bar through requestFocusFromTouch.
 */
package com.belviza.tvmall.widget;

/**
 * 用于获取焦点的runnable
 */
class MediaControllerFocusRunnable implements Runnable {
    final MediaControllerView menuView;

    MediaControllerFocusRunnable(MediaControllerView ref) {
        menuView = ref;
    }

    @Override
    public void run() {
        menuView.seekBar.requestFocusFromTouch();
    }
}
