/*
 * Delayed task that hides the play-set hint label and reports the watch start mode taken from the
 * stored play mode.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.WatchStartMode;
import com.belviza.tvmall.config.AppConfig;

class PlayHintHideRunnable implements Runnable {
    final PlayerFragment fragment;

    PlayHintHideRunnable(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playSetLabel.setVisibility(View.GONE);
        // Play mode 0 reports a highlight start; any other value reports a start from the
        // beginning.
        if (AppConfig.getInstance(fragment.context).getPlayMode() == 0) {
            PlayStatistics.getInstance(fragment.context).reportWatchMode(WatchStartMode.TRUE_WATCH_FORM_HIGHLIGHT);
        } else {
            PlayStatistics.getInstance(fragment.context).reportWatchMode(WatchStartMode.TRUE_WATCH_FORM_BEGINNING);
        }
    }
}
