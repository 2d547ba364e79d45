/*
 * Applies a choice from the settings menu, keyed by group index. Group 0 sets the ratio mode, 1
 * switches the stream definition and restarts playback, 2 stores the play mode, and 3 sends a
 * feedback report. The branches report the choice to PlayStatistics and show a toast.
 */
package com.belviza.tvmall.fragment;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.WatchStartMode;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.entity.SettingChildOption;
import com.belviza.tvmall.entity.Stream;
import com.belviza.tvmall.entity.Video;
import com.belviza.tvmall.widget.OnChildOptionSelectedListener;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class SettingChangeListener implements OnChildOptionSelectedListener {

    final PlayerFragment fragment;

    SettingChangeListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildOptionSelected(int group, int child,
            SettingChildOption option) {
        // The timer is reset for any group. Values outside 0 to 3 do nothing else.
        fragment.resetSettingTimer();
        if (group == 0) {
            // The child index is passed straight through as the ratio mode, so the menu's order
            // must match the controller's mode numbers.
            fragment.playController.setRatioMode(child);
            PlayStatistics.getInstance(fragment.context).reportRatioSetting(option.getName());

            ToastUtil.show(fragment.context, fragment.context.getString(R.string.toast_change_mode, option.getName()));
        } else if (group == 1) {
            Video video = fragment.playController.getCurrentVideo();
            // An out-of-range child skips the definition change, but restart still runs below.
            if (video != null && video.getStreams() != null && video.getStreams().size() > child) {
                // The child position indexes the video's stream list, so the menu lists streams in
                // that order. The chosen stream's rate value is stored as the preferred
                // definition.
                Stream stream = video.getStreams().get(child);
                AppConfig.getInstance(fragment.context).setDefinition(stream.getRateValue());
                PlayStatistics.getInstance(fragment.context).reportDefinitionSetting(stream.getDefinition());
                // live streams have no position to keep
                if (video.getType() != 1) {
                    // The position is saved before restart so the restarted stream can resume from
                    // it.
                    fragment.playController.savePosition();
                }
            }
            // restart runs after the definition is stored, so the new setting is in place when
            // playback starts again.
            fragment.playController.restart();
            ToastUtil.show(fragment.context, fragment.context.getString(R.string.toast_change_mode, option.getName()));
        } else if (group == 2) {
            // Play mode 0 means highlight and other values mean from the beginning, matching
            // PlayHintHideRunnable and onPrepared.
            AppConfig.getInstance(fragment.context).setPlayMode(child);
            if (child == 0) {
                PlayStatistics.getInstance(fragment.context).reportWatchMode(WatchStartMode.PLAYER_SET_WATCH_HIGHLIGHT);
                ToastUtil.show(fragment.context, R.string.toast_play_mode_part);
            } else {
                PlayStatistics.getInstance(fragment.context).reportWatchMode(WatchStartMode.PLAYER_SET_WATCH_BEGINNING);
                ToastUtil.show(fragment.context, R.string.toast_play_mode_start);
            }
        } else if (group == 3) {
            // Feedback sends the option's name as the problem text; no setting changes.
            PlayStatistics.getInstance(fragment.context).reportFeedbackProblems(option.getName());
            ToastUtil.show(fragment.context, R.string.toast_feedback);
        }

    }

}
