/*
 * Holds one download's parameters, filled from a PluginUpdateInfo, and starts or cancels the
 * AsyncDownloadTask that performs the download. setUpdateInfo must run before start; otherwise the
 * file is null and the URL empty, and the background task rejects the task as invalid. During a
 * run, the background task writes the resume offset and the learned size back into this object.
 */
package com.plugin.framework.downloader;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.updater.PluginUpdateInfo;

import java.io.File;
import java.io.IOException;

public class DownloadTask {
	private static final int MAX_REDIRECT_COUNT = 3;
	private final Context mContext;
	private DownloadListener mListener;
	private File mFile;
	private String mApkMd5;
	private String mPatchMd5;
	private long mSize;
	private long mRange;
	private boolean mDelta;
	private String mUrl;
	/**
	 * Number of requests getURLConnection makes while following redirects before it gives up.
	 */
	private int mRedirectCount = MAX_REDIRECT_COUNT;
	private AsyncDownloadTask mDownloadTask;

	public DownloadTask(Context context) {
		this.mUrl = "";
		mContext = context;
		mDelta = false;
		mRange = 0L;
		mSize = 0L;
	}
	
	public void setUpdateInfo(PluginUpdateInfo updateInfo) {
		if (null == updateInfo) {
			return;
		}
		
		mApkMd5 = updateInfo.getApkMd5();
		mDelta = updateInfo.isDelta();
		mPatchMd5 = updateInfo.getPatchMd5();
		mSize = updateInfo.getSize();
		mUrl = updateInfo.getPath();
		
		File downloadDir = PluginAgent.getInstance().getConfiguration().getDownloadDir();
		// The file is named after the apk md5 inside the download directory; a name that resolves
		// outside it leaves mFile null, and isValid then fails.
		File file = new File(downloadDir, mApkMd5);
		mFile = isInsideDir(downloadDir, file) ? file : null;
	}
	
	private static boolean isInsideDir(File dir, File file) {
		try {
			// Canonical paths resolve dot segments, and the trailing separator keeps a sibling
			// such as dl2 from matching a directory named dl. An IOException counts as outside.
			String base = (dir != null ? dir : new File("")).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public void start(final DownloadListener listener) {
		// Only one run per task: any previous run is asked to cancel before a new one starts on
		// the thread pool.
		if (null != mDownloadTask) {
			mDownloadTask.cancel(false);
		}
		mDownloadTask = new AsyncDownloadTask(listener);
		mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
	}
	
	public void stop() {
		if (null != mDownloadTask) {
			mDownloadTask.cancel(false);
		}
	}
	
	boolean isValid() {
		return mFile != null && URLUtil.isNetworkUrl(mUrl);
	}
	
	DownloadListener getListener() {
		return mListener;
	}
	
	Context getContext() {
		return mContext;
	}
	
	long getSize() {
		return mSize;
	}
	
	String getUrl() {
		return mUrl;
	}
	
	int getRedirectCount() {
		return mRedirectCount;
	}
	
	String getApkMd5() {
		return mApkMd5;
	}
	
	File getFile() {
		return mFile;
	}
	
	boolean isDelta() {
		return mDelta;
	}
	
	String getPatchMd5() {
		return mPatchMd5;
	}
	
	long getRange() {
		return mRange;
	}
	
	void setRedirectCount(int redirectCount) {
		mRedirectCount = redirectCount;
	}
	
	void setSize(long size) {
		this.mSize = size;
	}
	
	void setRange(long range) {
		this.mRange = range;
	}
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	
	@Override
	public int hashCode() {
		return mUrl.hashCode();
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

}
