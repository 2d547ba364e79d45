package com.belviza.tvmall.analytics;

/**
 * Handled by PlayStatistics.trackPlayerEvent. Only some events store a timestamp.
 */
public enum PlayerEvent {
    /**开始获取播放URL*/
    GET_PLAY_URL_START,
    /**获取播放URL结束*/
    GET_PLAY_URL_END,
    /**播放器初始化*/
    PLAYER_INIT,
    /**开始播放*/
    PLAYER_START_PLAY,
    /**开始卡顿缓存*/
    PLAYER_BUFFER_START,
    /**结束卡顿缓存*/
    PLAYER_BUFFER_END,
    /**播放出错*/
    PLAYER_ERROR,
    /**播放结束*/
    PLAYER_PLAY_END
}
