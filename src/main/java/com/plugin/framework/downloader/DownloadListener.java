/*
 * Callbacks reporting a download's start, progress, cancellation, error and result path.
 */
package com.plugin.framework.downloader;

public interface DownloadListener {
	void onError(Throwable t);
	void onProgressUpdate(int progress);
	void onCancelled();
	void onStart();
	void onFinish(String filePath);
}
