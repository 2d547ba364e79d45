/*
 * Lists the player overlay views whose display is counted. Each is tied to a fixed label that
 * PlayStatistics.reportViewShown records as the event name.
 */
package com.belviza.tvmall.analytics;

/**
 * 播放器显示界面事件统计
 */
public enum PlayerViewEvent {
    /**视频简介*/
    PLAYER_SHOW_INTRUDUCTION_VIEW("player_show_introduction_view"),
    /**相关视频列表*/
    PLAYER_SHOW_RELATED_VIEW("player_show_related_view"),
    /**时间轴*/
    PLAYER_SHOW_PROGRESS_VIEW("player_show_progress_view"),
    /**设置*/
    PLAYER_SHOW_SETTING_VIEW("player_show_setting_view"),
    /**播放器菜单*/
    PLAYER_SHOW_MENU_VIEW("player_show_menu_view");

    String label;

    PlayerViewEvent(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
