/*
 * While the user drags the seek bar, auto-hide is paused and every progress change seeks the
 * player at once; when dragging stops, the hide runnable is posted again to fire after 4000 ms.
 */
package com.belviza.tvmall.widget;

/**
 * 媒体控制视图SeekBar监听器
 */
class MediaControllerSeekBarListener implements SeekBarCallback {
    final MediaControllerView menuView;

    MediaControllerSeekBarListener(MediaControllerView ref) {
        menuView = ref;
    }

    @Override
    public void onStartTracking() {
        menuView.seeking = true;
        menuView.hideHandler.removeCallbacks(menuView.hideRunnable);
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int progress) {
        menuView.playController.seekTo(progress);
    }

    @Override
    public void onStopTracking() {
        menuView.seeking = false;
        menuView.hideHandler.postDelayed(menuView.hideRunnable, 4000L);
    }
}
