/*
 * Wraps android.util.Log so that every message goes out under one shared tag, with the caller's
 * tag folded into the message text. Each level method checks the static level threshold, formats
 * the text with buildMessage, and writes it through println, which also calls the debug hook when
 * debugEnabled is set. getStackTrace renders a throwable for the message, but renders nothing for
 * failures caused by an unknown host.
 */
package com.belviza.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class Logger {
    /**
     * A larger value lets more through. At 5 or above every method logs, at 4 debug is dropped, at
     * 3 info is dropped too, at 2 only error logs, and below 2 nothing does. The default Log.ERROR
     * (6) therefore enables every method.
     */
    private static int level = Log.ERROR;
    /**
     * Every line is written under this tag. The tag argument of each method only becomes a
     * bracketed prefix in the message.
     */
    private static String tag = "belviza";

    /**
     * 调试开关，开启后每次输出日志都会调用 {@link #onDebugLog()}，默认关闭
     */
    private static boolean debugEnabled = false;

    public static final void setLevel(int logLevel) {
        level = logLevel;
    }

    public static final void setTag(String aTag) {
        tag = aTag;
    }

    public static final void info(String tag, String msg) {
        if (level >= 4) {
            println(Log.INFO, Logger.tag, buildMessage(tag, msg, null));
        }
    }

    public static final void info(final String tag, final String msg, final Throwable t) {
        if (level >= 4) {
            println(Log.INFO, Logger.tag, buildMessage(tag, msg, t));
        }
    }

    public static final void warn(String tag, String msg) {
        if (level >= 3) {
            println(Log.WARN, Logger.tag, buildMessage(tag, msg, null));
        }
    }

    public static final void debug(String tag, String msg) {
        if (level >= 5) {
            println(Log.DEBUG, Logger.tag, buildMessage(tag, msg, null));
        }
    }

    public static final void debug(final String tag, final String msg, final Throwable t) {
        if (level >= 5) {
            println(Log.DEBUG, Logger.tag, buildMessage(tag, msg, t));
        }
    }

    public static final void error(final String tag, final String msg, final Throwable t) {
        if (level >= 2) {
            println(Log.ERROR, Logger.tag, buildMessage(tag, msg, t));
        }
    }

    public static final void error(final String tag, final String msg) {
        if (level >= 2) {
            println(Log.ERROR, Logger.tag, buildMessage(tag, msg, null));
        }
    }

    /**
     * For example, error("Net", "boom") writes "[Net]boom" under the shared tag. If a throwable is
     * given, a newline and its stack trace are appended first, and the stack trace may be empty.
     */
    private static final String buildMessage(final String tag, String msg, final Throwable t) {
        if (t != null) {
            msg = msg + '\n' + getStackTrace(t);
        }

        return new StringBuffer().append("[").append(tag).append("]").append(msg)
                .toString();
    }

    private static final void println(final int priority, final String tag, final String msg) {
        Log.println(priority, tag, msg);
        if (debugEnabled) {
            onDebugLog();
        }
    }

    /**
     * 获取错误堆栈信息，异常链中含有 {@link UnknownHostException} 时返回空字符串
     */
    public static String getStackTrace(Throwable t) {
        // A null throwable yields "", so buildMessage then adds only a trailing newline.
        if (t == null) {
            return "";
        }
        Throwable cause = t;
        while (cause != null) {
            // The whole cause chain is checked, not just the top exception. A wrapped
            // UnknownHostException at any depth suppresses the entire trace.
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private static final void onDebugLog() {

    }
}
