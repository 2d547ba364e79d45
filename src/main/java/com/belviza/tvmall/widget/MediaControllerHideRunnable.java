/*
 * Hides the media controller view when run; MediaControllerSeekBarListener posts it with a 4000 ms
 * delay.
 */
package com.belviza.tvmall.widget;

/**
 * 用于隐藏媒体控制视图的runnable
 */
class MediaControllerHideRunnable implements Runnable {
    final MediaControllerView menuView;

    MediaControllerHideRunnable(MediaControllerView ref) {
        menuView = ref;
    }

    @Override
    public void run() {
        menuView.hide();
    }
}
