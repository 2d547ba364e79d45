package com.plugin.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SharedPrefs {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    /**
     * userId names the preferences file and prefName is its mode; a null context or empty userId
     * throws.
     */
    public SharedPrefs(Context context, final String userId, final int prefName) {
        if (context == null || TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException();
        }
        preferences = context.getSharedPreferences(userId, prefName);
        editor = preferences.edit();
    }
}
