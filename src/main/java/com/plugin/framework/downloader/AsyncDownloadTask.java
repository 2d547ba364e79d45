/*
 * Downloads one DownloadTask over HTTP on a background thread, resumes into the existing file when
 * the server returns a byte range, and then checks the file's md5. doInBackground runs the steps
 * in order: validate the task, return early if the file already has the expected size, open a
 * connection through any redirects, copy the body in readInputStream, then run check. Progress
 * reaches the listener through publishProgress, the final path through onPostExecute, and every
 * failure through postError. The range and size learned during the run are written back into the
 * shared task.
 */
package com.plugin.framework.downloader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.plugin.framework.log.PIFLogger;
import com.plugin.framework.utils.IOUtils;
import com.belviza.util.Md5Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class AsyncDownloadTask extends AsyncTask<DownloadTask, Integer, String> {
	private static final String TAG = "AsycDownloadTask";
	private static final int MESSAGE_POST_ERROR = 0x01;
	private final DownloadListener mListener;
	private final Handler mHandler;
	
	public static final int DEFAULT_BUFFER_SIZE = 32 * 1024;

	public AsyncDownloadTask(
			final DownloadListener listener) {
		// Handler() binds to the Looper of the constructing thread, which is the thread calling
		// DownloadTask.start, so errors posted from doInBackground are delivered there.
		this.mHandler = new UIHandler();		
		this.mListener = listener;
	}

	@Override
	protected String doInBackground(DownloadTask... tasks) {
		if (tasks.length <= 0) {
			PIFLogger.i(TAG, "There is no DownloadTask.");
			postError(new DownloadException(DownloadException.DOWNLOAD_TASK_INVALID));
			return null;
		}

		DownloadTask task = tasks[0];
		if (task == null || !task.isValid()) {
			PIFLogger.e(TAG, "The task is not valid");
			postError(new DownloadException(DownloadException.DOWNLOAD_TASK_INVALID));
			return null;
		}
		
		File file = task.getFile();
		long downloadedSize = file.length();
		long size = task.getSize();
		// A file whose length equals a known positive size is taken as finished and returned
		// without the md5 check; a missing file has length 0, so it always falls through.
		if (size > 0 && size == downloadedSize) {
			publishProgress(100);
			PIFLogger.i(TAG, "The DownloadTask has already been downloaded.");
			return file.getAbsolutePath();
		} 
		
		URLConnection urlConnection;
		try {
			urlConnection = getURLConnection(task);
		} catch (IOException e) {
			postError(new DownloadException(DownloadException.DOWNLOAD_TASK_FAILED, e));
			PIFLogger.e(TAG,  "doInBackground", e);
			return null;
		}
		
		if (urlConnection == null) {
			postError(new DownloadException(DownloadException.DOWNLOAD_TASK_FAILED));
			PIFLogger.e(TAG,  "Get url connection failed.");
			return null;
		}
		
		// Resume only when the reply carries Content-Range: with 1000 bytes on disk a 206 reply
		// gives range 1000, while a 200 reply gives 0, so writing restarts at byte 0.
		long range = 0L;
		if (isSupportRange((HttpURLConnection)urlConnection)) {
			range = downloadedSize;
		}
		task.setRange(range);
		
		// Cancellation also makes this false, so a cancelled run posts an error as well.
		boolean result = readInputStream(task, urlConnection);

		if (!result) {
			postError(new DownloadException(DownloadException.DOWNLOAD_TASK_FAILED));
			PIFLogger.w(TAG, "The DownloadTask has not been completely downloaded.");
			return null;
		}

		boolean isSuccess = check(task);
		if (isSuccess) {
			return file.getAbsolutePath();
		} else {
			postError(new DownloadException(DownloadException.DOWNLOAD_TASK_FAILED));
			return null;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onStart();
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(String result) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			super.onCancelled(result);
		} else {
			super.onCancelled();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Failures arrive here with a null result and have already been reported through
		// postError, so onFinish only receives a real path.
		if (null != result && mListener != null) {
			mListener.onFinish(result);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mListener != null) {
			mListener.onProgressUpdate(values[0]);
		}
	}
	
	/**
	 * Sends GETs until one answers 200 or 206 and returns it still connected. Any other status
	 * returns null, and so does running out of attempts: with a count of 3, a third redirect ends
	 * the loop.
	 */
	private URLConnection getURLConnection(DownloadTask task) throws IOException {			
		final File file = task.getFile();
		long downloadedBytes = file.length();
		int redirectCount = task.getRedirectCount();
		int count = 0;
		String cookies = "";
		String url = task.getUrl();
		while (count < redirectCount) {
			URL downloadUrl = new URL(url);

			HttpURLConnection httpConnection = (HttpURLConnection) downloadUrl
					.openConnection();
			httpConnection.setRequestProperty("User-Agent", "Tvlive");
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			if (cookies != null && cookies != "") {
				httpConnection.setRequestProperty("Cookie", cookies);
			}
			httpConnection.setRequestMethod("GET");
			 if (downloadedBytes > 0) {
				 httpConnection.setRequestProperty ("Range", ("bytes=" + downloadedBytes + "-"));
			 }

			int httpStatus = httpConnection.getResponseCode();
			PIFLogger.i(TAG, "HTTP status code: " + httpStatus);
			boolean readable = false;
			boolean redirect = false;
			switch (httpStatus) {
			case HttpURLConnection.HTTP_OK:
			case HttpURLConnection.HTTP_PARTIAL:
				readable = true;
				break;
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_SEE_OTHER:
				//url is re-direct, we must set url and cookies again.
				url = httpConnection.getHeaderField("Location");
				// The next request sends the cookies set by the redirecting response; a redirect
				// without Set-Cookie yields null, so no Cookie header is sent.
				cookies = httpConnection.getHeaderField("Set-Cookie");
				redirect = true;
				PIFLogger.i(TAG, "Redirect Url : " + url);
				break;
			}

			if (redirect) {
				httpConnection.disconnect();
				count++;
				continue;
			}
			
			if (!readable) {
				PIFLogger.e(TAG, "Http Connection error. ");
				httpConnection.disconnect();
				return  null;
			}

			PIFLogger.i(TAG, "Successed to establish the http connection.");
			return httpConnection;
		}
		
		return null;
	}
	
	/**
	 * Writes the body into the task's file starting at task.getRange() and publishes percent
	 * progress after each chunk; returns true only if the stream ended with no IOException and no
	 * cancellation.
	 */
	private boolean readInputStream(DownloadTask task, URLConnection urlConnection) {
		File file = task.getFile();
		final File dir = file.getParentFile(); // get the save directory.
		boolean result;
		if (!dir.exists() && !dir.mkdirs()) {
			PIFLogger.e(TAG, "The directory of the file can not be created!");
			result = false;
		}  else {
			InputStream inputStream = null;
			RandomAccessFile randomAccessFile = null;
			try {
				long size = task.getSize();
				long downloadedBytes = task.getRange();
				// Content-Length is read only for a fresh download with no known size;
				// getContentLength gives -1 when the header is absent, and the percent then stays
				// at -1.
				if (downloadedBytes == 0 && size <= 0) {
					size = urlConnection.getContentLength();
					task.setSize(size);
				}
				randomAccessFile = new RandomAccessFile(file, "rw");
				// New bytes follow those already on disk; with range 0, earlier bytes are
				// overwritten in place.
				randomAccessFile.seek(downloadedBytes);
				
				inputStream = new BufferedInputStream(urlConnection.getInputStream());
				
				result = true;
				byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
				int cnt = -1;
				long curSize = downloadedBytes;
				int progress = -1;
				while ((cnt = inputStream.read(buffer, 0, DEFAULT_BUFFER_SIZE)) > 0) {
					// write cnt bytes from buffer
					randomAccessFile.write(buffer, 0, cnt);
					curSize += cnt;
					if (size > 0) {
						// Example: 16384 of 65536 bytes gives 25; the multiply is done in long
						// arithmetic before the division.
						progress = (int) (100 * curSize / size);
					}
					publishProgress(progress);
					
					 PIFLogger.i(TAG, "cur size:" + curSize + "    total size:" + size + "    cur progress:" + progress);
					
					// cancel(false) does not interrupt a blocked read, so cancellation is noticed
					// here, after the current chunk is written.
					if (isCancelled()) {
						result = false;
						break;
					}
				}
			} catch (IOException e) {
				PIFLogger.e(TAG, "readInputStream", e);
				result = false;
			} finally {
				IOUtils.closeStream(inputStream);
				IOUtils.closeStream(randomAccessFile);
			}
		}
		
		return result;
	}
	
	/**
	 * On a mismatch the file is deleted, so the next start downloads it again from byte 0.
	 */
	private boolean check(DownloadTask task) {
		boolean result = false;
		PIFLogger.i(TAG, "The DownloadTask failed to downloaded.");
		File downloadFile = task.getFile();
		// a delta download is a patch file, so it is verified against the patch md5
		String expectedMd5 = task.isDelta() ? task.getPatchMd5() : task.getApkMd5();
		if (!Md5Utils.checkFileMd5(downloadFile, expectedMd5)) {
			downloadFile.delete();
		} else {
			result = true;
			PIFLogger.i(TAG, "The DownloadTask has been successfully downloaded.");
		}
		return result;
	}
	
	private boolean isSupportRange(HttpURLConnection connection) {
		// Only a partial answer (206) carries Content-Range; a 200 sends the whole file from its start.
		String contentRange = connection.getHeaderField("Content-Range");
		boolean result = !TextUtils.isEmpty(contentRange);
		PIFLogger.i(TAG, (result ?  "Content-Range: " + contentRange : "Content-Range: none"));
		return result;
	}
	
	private void postError(Throwable t) {
		PIFLogger.e(TAG, "Errors happen while downloading.");
		Message msg = mHandler.obtainMessage(MESSAGE_POST_ERROR, t);
		msg.sendToTarget();
	}
	
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_POST_ERROR:
				if (mListener != null) {
					mListener.onError((Throwable)msg.obj);
				}
				break;
			default:
				break;
			}
		}
	}
}
