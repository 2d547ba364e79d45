/*
 * Enumerates playback analytics actions, each bound to a fixed lowercase label that getLabel
 * returns. PlayStatistics passes these labels to AnalyticsHelper as event names, and for watch
 * time it appends a duration bucket such as "_30mins".
 */
package com.belviza.tvmall.analytics;

public enum PlayAction {
    /** 卡顿 */
    ACTION_PLAY_CATON("play_caton"),
    /** 起播慢 */
    ACTION_PLAY_SLOW("play_slow"),
    /** 播放出错 */
    ACTION_PLAY_ERROE("play_error"),
    /** 观看时间 */
    ACTION_WATCH_TIME("watch_time"),
    /** 点播频道播放次数 */
    ACTION_VIDEO_PLAY_TIMES("video_play_times"),
    /** 直播、专题、轮播、点播频道播放次数 */
    ACTION_TYPE_PLAY_TIMES("type_play_times"),
    /** 地区频道播放次数排行 */
    ACTION_LOCATION_PLAY_TIMES("location_play_times"),
    /** 分类频道播放次数排行 */
    ACTION_CATEGORY_PLAY_TIMES("category_play_times"),
    /** 标签频道播放次数排行 */
    ACTION_TAG_PLAY_TIMES("tag_play_times"),
    /** 专题频道播放次数排行 */
    ACTION_TOPIC_PLAY_TIMES("topic_play_times");

    /**
     * Set only by the constructor, once per constant.
     */
    String label;

    PlayAction(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
