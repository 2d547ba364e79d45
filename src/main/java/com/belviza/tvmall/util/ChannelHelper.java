/*
 * Stores the channel string in a static field; each setChannel call replaces it.
 */
package com.belviza.tvmall.util;

/**
 * The distribution channel the launcher hands the plugin at launch.
 */
public class ChannelHelper {
    private static String channel;

    public static void setChannel(String channel) {
        ChannelHelper.channel = channel;
    }
}
