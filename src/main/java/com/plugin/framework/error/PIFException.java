/*
 * Signals plugin-runtime failures, either with free-form text and an optional cause or with an
 * integer code that buildDetailMessage turns into the message text. The code is folded into the
 * string and is not kept as a separate field, so callers can only read it back from the message.
 */
package com.plugin.framework.error;

import com.plugin.framework.utils.StringUtils;

/**
 * 运行插件时可能抛出的异常
 */
public class PIFException extends Exception {

    public final static int ERROR_PARSE_PLUGIN_INFO_FAIL = 1;
    public final static int ERROR_INVALID_PLUGIN_ID = 2;
    public final static int ERROR_INVALID_PLUGIN_NAME = 3;
    public final static int ERROR_INVALID_PLUGIN_ACTIVATOR = 4;
    public final static int ERROR_NOT_FOUND_INSTALL_DIR = 17;
    public final static int ERROR_NOT_FOUND_PLUGIN = 18;
    public final static int ERROR_PLUGIN_FILE_NOT_EXIST = 19;

    private static final long serialVersionUID = 1L;

    public PIFException(int errorCode, String message) {
        super(buildDetailMessage(errorCode, message));
    }

    public PIFException(int errorCode) {
        super(buildDetailMessage(errorCode, ""));
    }

    public PIFException(String detailMessage) {
        super(detailMessage);
    }

    public PIFException(Throwable cause) {
        super(cause);
    }

    public PIFException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    /**
     * Formats the code and optional text: code 19 with "x.apk" gives "ERROR_CODE [19] MSG: x.apk",
     * while an empty message (the single-argument constructor passes "") gives just "ERROR_CODE
     * [19]".
     */
    private static String buildDetailMessage(int errorCode, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append("ERROR_CODE [").append(errorCode).append("]");
        if (!StringUtils.isEmpty(message)) {
            builder.append(" MSG: ").append(message);
        }
        return builder.toString();
    }
}
