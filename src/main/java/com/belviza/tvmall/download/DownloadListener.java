/*
 * Callbacks through which a download reports its start, progress, success or error, and finish.
 */
package com.belviza.tvmall.download;

public interface DownloadListener {
    //下载开始
    public void onStart();

    //下载进度
    public void onProgress(int progress);

    //下载成功
    public void onSuccess(String fileName);

    //下载失败
    public void onError(Throwable throwable);

    //下载结束
    public void onFinish();
}
