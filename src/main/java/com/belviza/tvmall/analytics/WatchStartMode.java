/*
 * Lists the ways a user can start watching, either from the beginning or from a highlight, chosen
 * on the settings screen, on the player screen or otherwise. PlayStatistics.reportWatchMode
 * records the constant's label as the event name.
 */
package com.belviza.tvmall.analytics;

public enum WatchStartMode {
    /** 用户开始收看视频的方式 - 从头收看 */
    TRUE_WATCH_FORM_BEGINNING("watch_from_beginning"),
    /** 用户开始收看视频的方式 - 从精彩收看*/
    TRUE_WATCH_FORM_HIGHLIGHT("watch_from_highlight"),
    /** 用户开始收看视频的方式 - 设置界面从头收看 */
    SETTING_SET_WATCH_BEGINNING("setting_set_watch_beginning"),
    /** 用户开始收看视频的方式 - 设置界面从精彩收看*/
    SETTING_SET_WATCH_HIGHLIGHT("setting_set_watch_highlight"),
    /** 用户开始收看视频的方式 - 播放器界面从头收看 */
    PLAYER_SET_WATCH_BEGINNING("player_set_watch_beginning"),
    /** 用户开始收看视频的方式 - 播放器界面从精彩收看*/
    PLAYER_SET_WATCH_HIGHLIGHT("player_set_watch_highlight");

    String label;

    WatchStartMode(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
