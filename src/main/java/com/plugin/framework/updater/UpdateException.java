/*
 * Failure type of the update check, carrying a code from UNKNOWN to PARSE_ERROR that the
 * constructors turn into fixed message text. CheckUpdateTask and UpdateEngine hand it to
 * UpdateListener.onError.
 */
package com.plugin.framework.updater;

/**
 * 更新过程中错误的定义
 * 
 */
public class UpdateException extends Exception {

    private static final long serialVersionUID = 1L;

    /** 0: Unknown Error! */
    public static final int UNKNOWN = 0;

    /** 1: An unexpected network error occurred! */
    public static final int NETWORK_ERROR = 1;

    /** 2: The Update Options is null or invalid! */
    public static final int UPDATE_OPTIONS_INVALID = 2;

    /** 3: Failed to parse the UpdateInfo. */
    public static final int PARSE_ERROR = 3;

    /**
     * The no-argument form is used when a parser returns null, giving "Unknown Error!".
     */
    public UpdateException() {
        super(generateMessageFromCode(UNKNOWN));
    }

    public UpdateException(int code) {
        super(generateMessageFromCode(code));
    }

    public UpdateException(Throwable e) {
        super(e);
    }

    public UpdateException(int code, Throwable e) {
        super(generateMessageFromCode(code), e);
    }

    /**
     * Codes 1 to 3 map to their own text; 0 and any other value, such as 9, take the default
     * "Unknown Error!".
     */
    private static String generateMessageFromCode(int code) {
        String message;
        switch (code) {
            case NETWORK_ERROR:
                message = "An unexpected network error occurred!";
                break;
            case UPDATE_OPTIONS_INVALID:
                message = "The Update Options is null or invalid!";
                break;
            case PARSE_ERROR:
                message = "Failed to parse the UpdateInfo.";
                break;
            default:
                message = "Unknown Error!";
                break;
        }
        return message;
    }
}
