/*
 * Lists the tracked UI clicks. Each is tied to a fixed label that PlayStatistics.reportClick or
 * reportClickWithParam records as the event name.
 */
package com.belviza.tvmall.analytics;

public enum UiClickEvent {
    /** 首页-点击设置按钮 */
    HOME_CLICK_SETTING("home_click_setting"),
    /** 退出界面-点击消息按钮 */
    EXIT_CLICK_MESSAGE("exit_click_message"),
    /** 首页-点击消息按钮 */
    HOME_CLICK_MESSAGE("home_click_message"),
    /** 点击折扣 */
    DISCOUNT_CLICK("discount_click"),
    /** 点击专题 */
    TOPIC_CLICK("topic_click"),
    /** 首页-点击视频小窗 */
    HOME_CLICK_SMALL_WINDOW("home_click_small_window");

    String label;

    UiClickEvent(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
