/*
 * Reports installation failures with one of five integer codes, which the constructors translate
 * into fixed English message text. PluginInstaller picks the code for each failure and hands the
 * exception to InstallListener.onError. Only the text survives, so callers cannot read the code
 * back.
 */
package com.plugin.framework.installer;

/**
 * If the Plugin install failed, it might during a lot of errors, we create an specification Exception type:
 * 
 */
public class InstallException extends Exception {

    private static final long serialVersionUID = 1L;

    /** 3: The install parameter is invalid! */
    public static final int PARAM_INVALID = 3;

    /** 4: The install file is illegal! */
    public static final int FILE_ILLEGAL = 4;

    /** 2: Install failed! */
    public static final int INSTALL_FAILED = 2;

    /** 1: Install file doesn't exist error! */
    public static final int FILE_NOT_EXIST = 1;

    /** 0: Unknown Error! */
    public static final int UNKNOWN = 0;

    public InstallException() {
        super(generateMessageFromCode(UNKNOWN));
    }

    public InstallException(int code) {
        super(generateMessageFromCode(code));
    }

    /**
     * Wrapping a cause alone leaves the message to Throwable, which derives it from the cause's
     * toString.
     */
    public InstallException(Throwable e) {
        super(e);
    }

    public InstallException(int code, Throwable e) {
        super(generateMessageFromCode(code), e);
    }

    /**
     * Maps a code to its text; UNKNOWN and any code outside 1..4, such as 7, fall to the default
     * "Unknown Error!".
     */
    private static String generateMessageFromCode(int code) {
        String message;
        switch (code) {
            case FILE_NOT_EXIST:
                message = "Installation file does not exist!";
                break;
            case INSTALL_FAILED:
                message = "Installation failed!";
                break;
            case PARAM_INVALID:
                message = "Installation parameter is invalid!";
                break;
            case FILE_ILLEGAL:
                message = "Installation file is illegal!";
                break;
            default:
                message = "Unknown Error!";
                break;
        }
        return message;
    }
}
