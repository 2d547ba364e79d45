/*
 * Static-only wrapper whose private constructor blocks instances. Each method passes the tag, the
 * message and, for d and e, a throwable straight to the Log method of the same level, with no
 * filtering or formatting of its own.
 */
package com.plugin.framework.log;

import android.util.Log;

/**
 * The framework's logger: hands every message on to {@link Log} under the caller's tag.
 */
public final class PIFLogger {

    private PIFLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
