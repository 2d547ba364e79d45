/*
 * Thin wrapper over one named SharedPreferences file. Reads delegate straight to the preferences.
 * Each write goes through a single editor kept from construction and is committed at once, so each
 * put or remove is saved on its own.
 */
package com.belviza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefs {
    private final SharedPreferences prefs;
    /**
     * One editor is reused for every write. Each method commits right after its single change, so
     * no batch stays pending between calls.
     */
    private final SharedPreferences.Editor editor;

    public SharedPrefs(Context context, String pref) {
        this(context, pref, Context.MODE_PRIVATE);
    }

    public SharedPrefs(Context context, String pref, int mode) {
        // A null context or an empty file name throws before any preferences are opened.
        if (context == null || TextUtils.isEmpty(pref))
            throw new IllegalArgumentException();

        prefs = context.getSharedPreferences(pref, mode);
        editor = prefs.edit();
    }

    public String getString(String key) {
        // A missing key reads as "" rather than null.
        return prefs.getString(key, "");
    }

    public boolean putInt(final String key, final int value) {
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public boolean putLong(final String key, final long value) {
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean putString(final String key, final String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean remove(String key) {
        editor.remove(key);
        // Removing a key that is absent still commits, and commit reports the result of the write.
        return editor.commit();
    }
}
