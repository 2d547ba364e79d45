/*
 * Records player timings and UI events by passing fixed event names to AnalyticsHelper, through
 * one shared instance built from the first caller's context. Playback milestones enter through
 * trackPlayerEvent, which stamps the matching time field with System.currentTimeMillis(). At the
 * end of a phase it calls a private reporter that computes a duration from two stamped fields. The
 * stamps persist across calls, so each start event must come before its end event; an end without
 * its start reuses the previous playback's stamp, or zero. The remaining public methods each
 * record one event directly and leave the timing state untouched.
 */
package com.belviza.tvmall.analytics;

import android.content.Context;

import com.belviza.tvmall.analytics.helper.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器统计信息
 */
public class PlayStatistics {
    private static PlayStatistics instance;

    /**
     * Milliseconds since the epoch, written only by trackPlayerEvent and zero until the matching
     * event first arrives.
     */
    private long playUrlStartTime;
    private long playUrlEndTime;
    private long playerInitTime;
    private long playStartTime;
    private long playEndTime;
    private long bufferStartTime;
    private long bufferEndTime;
    private Context context;

    private PlayStatistics(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a short-lived
        // context, such as an Activity, that the first caller passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * The application context of the first call's context is kept. Contexts passed in later calls
     * are ignored.
     */
    public static PlayStatistics getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PlayStatistics.class) {
                if (instance == null) {
                    instance = new PlayStatistics(context);
                }
            }
        }
        return instance;
    }

    private void reportPlayError(String contentUrl) {
        AnalyticsHelper.recordEvent(context, PlayAction.ACTION_PLAY_ERROE.getLabel(), contentUrl);
    }

    private void reportPlayStall(String contentUrl) {
        AnalyticsHelper.recordEvent(context, PlayAction.ACTION_PLAY_CATON.getLabel(), contentUrl);
    }

    private String getWatchDurationSuffix() {
        // Integer division truncates to whole minutes, so 25 min 59 s (1,559,000 ms) gives 25,
        // which falls in the "at most 30" bucket and yields "_30mins". Each bucket spans ten
        // minutes with an inclusive upper bound, and a negative difference lands in "_10mins".
        long watchTime = (playEndTime - playStartTime) / (60 * 1000);
        String suffix = null;
        if (watchTime <= 10) {
            suffix = "_10mins";
        } else if (watchTime <= 20) {
            suffix = "_20mins";
        } else if (watchTime <= 30) {
            suffix = "_30mins";
        } else if (watchTime <= 40) {
            suffix = "_40mins";
        } else if (watchTime <= 50) {
            suffix = "_50mins";
        } else if (watchTime <= 60) {
            suffix = "_60mins";
        } else if (watchTime <= 70) {
            suffix = "_70mins";
        } else if (watchTime <= 80) {
            suffix = "_80mins";
        } else if (watchTime <= 90) {
            suffix = "_90mins";
        } else {
            // Anything over 90 whole minutes, for example 95, gets "_90mins_plus".
            suffix = "_90mins_plus";
        }

        return suffix;
    }

    private void reportPlaySlow(String contentUrl) {
        // Only start-up delays strictly longer than 4000 ms count. Init at 1,000 and start at
        // 5,500 gives 4,500 and is reported; a gap of exactly 4,000 is not.
        if ((playStartTime - playerInitTime) > (4 * 1000)) {
            AnalyticsHelper.recordEvent(context, PlayAction.ACTION_PLAY_SLOW.getLabel(), contentUrl);
        }
    }

    private void reportWatchTime(String contentUrl) {
        // The event name is the base label plus the bucket, for example "watch_time_30mins", so
        // each bucket is its own event name, with the content URL as its parameter.
        AnalyticsHelper.recordEvent(context, PlayAction.ACTION_WATCH_TIME.getLabel() + getWatchDurationSuffix(), contentUrl);
    }

    /**
     * 恢复出厂设置
     */
    public void reportRestoreFactorySettings() {
        AnalyticsHelper.recordEvent(context, "restore_factory_settings");
    }

    /**
     * 直播、专题、轮播、点播频道播放次数
     */
    public void reportPlayTimesByType(int type) {
        String keyValue = null;
        // Maps 1 to 4 onto the four channel-type names. Any other type leaves keyValue null, and
        // the event is still recorded with that null parameter.
        switch (type) {
            case 1:
                keyValue = "直播";
                break;
            case 2:
                keyValue = "轮播";
                break;
            case 3:
                keyValue = "专题";
                break;
            case 4:
                keyValue = "点播";
                break;
            default:
                break;
        }

        AnalyticsHelper.recordEvent(context, PlayAction.ACTION_TYPE_PLAY_TIMES.getLabel(), keyValue);
    }

    public void reportClick(UiClickEvent event) {
        AnalyticsHelper.recordEvent(context, event.getLabel());
    }

    public void reportClickWithParam(UiClickEvent event, String param) {
        AnalyticsHelper.recordEvent(context, event.getLabel(), param);
    }

    public void trackPlayerEvent(PlayerEvent playerEvent, String contentUrl) {
        switch (playerEvent) {
        case GET_PLAY_URL_START:
            playUrlStartTime = System.currentTimeMillis();
            break;
        case GET_PLAY_URL_END:
            playUrlEndTime = System.currentTimeMillis();
            // Reports right after stamping the end, so the duration runs from the most recent
            // GET_PLAY_URL_START.
            reportPlayUrlTime(contentUrl);
            break;
        case PLAYER_INIT:
            playerInitTime = System.currentTimeMillis();
            break;
        case PLAYER_START_PLAY:
            // playStartTime must be set before the two reports below, because both compute
            // playStartTime minus playerInitTime.
            playStartTime = System.currentTimeMillis();
            reportPlaySlow(contentUrl);
            reportStartPlayTime(contentUrl);
            break;
        case PLAYER_PLAY_END:
            playEndTime = System.currentTimeMillis();
            reportWatchTime(contentUrl);
            break;
        case PLAYER_BUFFER_START:
            bufferStartTime = System.currentTimeMillis();
            break;
        case PLAYER_BUFFER_END:
            bufferEndTime = System.currentTimeMillis();
            // A stall is recorded on every buffer end, however short the buffering was.
            reportPlayStall(contentUrl);
            break;
        case PLAYER_ERROR:
            reportPlayError(contentUrl);
            break;
        }
    }

    public void reportViewShown(PlayerViewEvent playerViewEvent) {
        AnalyticsHelper.recordEvent(context, playerViewEvent.getLabel());
    }

    public void reportAction(PlayAction playAction, String param) {
        AnalyticsHelper.recordEvent(context, playAction.getLabel(), param);
    }

    /**
     * 用户开始收看视频的方式
     */
    public void reportWatchMode(WatchStartMode watchStartMode) {
        AnalyticsHelper.recordEvent(context, watchStartMode.getLabel());
    }

    /**
     * 屏幕尺寸设置
     */
    public void reportRatioSetting(String ratio) {
        AnalyticsHelper.recordEvent(context, "setting_set_ratio", ratio);
    }

    /**
     * 查看历史
     */
    public void reportSeeHistory() {
        AnalyticsHelper.recordEvent(context, "see_history");
    }

    /**
     * 清晰度设置
     */
    public void reportDefinitionSetting(String definition) {
        AnalyticsHelper.recordEvent(context, "setting_set_definition", definition);
    }

    /**
     * 查看（本地、云端）收藏
     */
    public void reportSeeFavorite() {
        AnalyticsHelper.recordEvent(context, "see_favorite");
    }

    /**
     * 收藏视频数
     */
    public void reportFavoriteVideo(String contentUrl) {
        AnalyticsHelper.recordEvent(context, "favorite_video", contentUrl);
    }

    /**
     * 手机端控制设备数
     */
    public void reportMobileDevices() {
        AnalyticsHelper.recordEvent(context, "mobile_devices");
    }

    /**
     * 获取播放URL耗时
     */
    public void reportPlayUrlTime(String playUrl) {
        Map<String, String> durationMap = new HashMap<String, String>();
        durationMap.put("PlayUrl", playUrl);
        // The cast binds before the division, so the millisecond difference becomes an int and is
        // then truncated to whole seconds: 2,750 ms reports 2, and anything under 1,000 ms reports
        // 0.
        AnalyticsHelper.recordEventValue(context, "get_play_url_time", durationMap, (int) (playUrlEndTime - playUrlStartTime) / 1000);
    }

    /**
     * 获取播放URL失败
     */
    public void reportPlayUrlFail() {
        AnalyticsHelper.recordEvent(context, "get_play_url_fail");
    }

    /**
     * 播放器初始化耗时
     */
    public void reportStartPlayTime(String playUrl) {
        Map<String, String> durationMap = new HashMap<String, String>();
        durationMap.put("PlayUrl", playUrl);
        // Uses the same whole-second truncation, from PLAYER_INIT to PLAYER_START_PLAY. Unlike
        // reportPlaySlow, it records every start, not only slow ones.
        AnalyticsHelper.recordEventValue(context, "start_play_time", durationMap, (int) (playStartTime - playerInitTime) / 1000);
    }

    /**
     * 抽奖耗时
     */
    public void reportRaffleTime() {
        AnalyticsHelper.recordEvent(context, "raffle_time");
    }

    /**
     * 投诉反馈问题类型
     */
    public void reportFeedbackProblems(String type) {
        AnalyticsHelper.recordEvent(context, "feedback_problems", type);
    }

    /**
     * 首页广告停留时间
     */
    public void reportBannerRotateTime() {
        AnalyticsHelper.recordEvent(context, "banner_rotate_time");
    }

    /**
     * 抽中礼品类型
     */
    public void reportLotteryType(String type) {
        AnalyticsHelper.recordEvent(context, "get_lottery_type", type);
    }

    /**
     * 开始抽奖后礼品icon是否被点击
     */
    public void reportGiftIconClicked() {
        AnalyticsHelper.recordEvent(context, "gift_icon_have_click");
    }

    public void reportGiftIconNotClicked() {
        AnalyticsHelper.recordEvent(context, "gift_icon_no_click");
    }
}
