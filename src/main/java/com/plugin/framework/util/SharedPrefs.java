package com.plugin.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SharedPrefs {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    /**
     * Opens the preferences file name in the given mode; a null context or empty name throws.
     */
    public SharedPrefs(Context context, final String name, final int mode) {
        if (context == null || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException();
        }
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
    }
}
