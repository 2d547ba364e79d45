/*
 * Exception for download failures, built from one of the integer codes below or from a free-text
 * message. generateMessageFromCode turns a code into a fixed message and the code itself is not
 * kept, so errors can only be told apart by their message.
 */
package com.plugin.framework.downloader;

public class DownloadException extends Exception {
	
	private static final long serialVersionUID = -3804737584048978515L;

	public static final int CONTEXT_NOT_VALID = 1;
	public static final int DOWNLOAD_TASK_FAILED = 2;
	public static final int DOWNLOAD_MD5_CHECK_FAILED = 3;
	public static final int DOWNLOAD_TASK_INVALID = 4;
	public static final int UNKNOWN = 5;

	public DownloadException() {
		super(generateMessageFromCode(UNKNOWN));
	}

	/**
	 * Any code outside 1 to 4, including UNKNOWN, gets the generic message.
	 */
	private static String generateMessageFromCode(int code) {
		String message;
		switch (code) {
		case CONTEXT_NOT_VALID:
			message = "The Context is null or not valid!";
			break;
		case DOWNLOAD_TASK_FAILED:
			message = "The Download Task is failed!";
			break;
		case DOWNLOAD_MD5_CHECK_FAILED:
			message = "The md5 check failed!";
			break;
		case DOWNLOAD_TASK_INVALID:
			message = "The DownloadTask is null or not valid!";
			break;
		default:
			message = "Unknown Error!";
		}

		return message;
	}

	public DownloadException(int code) {
		super(generateMessageFromCode(code));
	}

	public DownloadException(int code, Throwable cause) {
		super(generateMessageFromCode(code), cause);
	}

	public DownloadException(String message) {
		super(message);
	}
	

}
