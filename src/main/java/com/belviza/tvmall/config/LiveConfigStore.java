/*
 * Process-wide singleton for string get and put on the "LIVE_CONFIG" preferences, which are opened
 * with MODE_MULTI_PROCESS.
 */
package com.belviza.tvmall.config;

import android.content.Context;

import com.belviza.util.SharedPrefs;

public class LiveConfigStore {
    private final Context context;
    private static LiveConfigStore instance;
    private final SharedPrefs store;

    private LiveConfigStore(Context context) {
        // The application context is kept so that the caller's context is not held.
        this.context = context.getApplicationContext();
        store = new SharedPrefs(this.context, "LIVE_CONFIG", Context.MODE_MULTI_PROCESS);
    }

    public static LiveConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveConfigStore.class) {
                if (instance == null) {
                    instance = new LiveConfigStore(context);
                }
            }
        }
        return instance;
    }

    public String getValue(String key) {
        // A missing key reads as an empty string, so an absent value and a stored empty value look
        // the same.
        return store.getString(key, "");
    }

    public boolean putValue(String key, String value) {
        return store.putString(key, value);
    }
}
