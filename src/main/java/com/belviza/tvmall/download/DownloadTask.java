/*
 * Holds one download's URL, file name, target file, retry limit and byte counts. start runs a
 * DownloadWorker on the AsyncTask thread pool and passes the task itself as the parameter. The
 * package-private accessors expose this state to code in the same package.
 */
package com.belviza.tvmall.download;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.File;

public class DownloadTask {
    private DownloadWorker worker;
    /**
     * The retry limit is fixed at 3, since no setter changes it.
     */
    private int retryCount = 3;
    private String url = "";
    private long totalLength;
    private long downloadedLength;
    private final Context context;
    private String fileName;
    private File targetFile;

    public DownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
        this.downloadedLength = 0;
        this.totalLength = 0;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void start(DownloadListener downloadListener) {
        // cancel(false) marks any earlier worker cancelled without interrupting its thread, and
        // then a fresh worker replaces it.
        if (worker != null)
            worker.cancel(false);
        worker = new DownloadWorker(downloadListener);
        worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    boolean isUrlValid() {
        // Only http and https URLs count as valid.
        return URLUtil.isNetworkUrl(url);
    }

    long getTotalLength() {
        return totalLength;
    }

    void setDownloadedLength(long length) {
        this.downloadedLength = length;
    }

    String getUrl() {
        return url;
    }

    int getRetryCount() {
        return retryCount;
    }

    public String getFileName() {
        return fileName;
    }

    File getTargetFile() {
        return targetFile;
    }

    long getDownloadedLength() {
        return downloadedLength;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the URL, so two tasks for the same URL hash alike.
        return url.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
