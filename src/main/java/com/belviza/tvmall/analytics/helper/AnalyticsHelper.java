/*
 * Static pass-throughs to MobclickAgent: a plain event, an event with a label, and an event with
 * string attributes and an int value.
 */
package com.belviza.tvmall.analytics.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Hands events to Umeng's MobclickAgent.
 */
public class AnalyticsHelper {

    public static void recordEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * The map and the value go to onEventValue unchanged.
     */
    public static void recordEventValue(Context context, String eventId, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }
}
