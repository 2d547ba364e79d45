/*
 * onPreExecute reports onStart on the main thread, and then doInBackground runs on a worker
 * thread. It checks the task and skips the transfer when the file already has the expected length.
 * Otherwise it connects with a Range for the bytes already on disk and appends the body. In both
 * cases it then checks the md5. Progress arrives at onProgress on the main thread, and a non-null
 * path reaches onSuccess. Every failure posts to the handler and returns null. A cancelled worker
 * gets no onPostExecute, only onCancelled.
 */
package com.belviza.tvmall.download;

import android.os.AsyncTask;
import android.os.Looper;

import com.belviza.log.Logger;
import com.belviza.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one DownloadTask into its target file, resuming from the bytes already there, and
 * checks the file against the md5 held in the task's file name. Errors reach the listener through
 * ErrorHandler on the main looper; a cancelled download ends with onFinish.
 */
class DownloadWorker extends AsyncTask<DownloadTask, Integer, String> {
    private static final String TAG = "DownloadWorker";
    final DownloadListener listener;
    private final ErrorHandler handler;

    DownloadWorker(DownloadListener listener) {
        this.listener = listener;
        // Bound to the main looper, so it can be built on any thread and still delivers its
        // messages on the main one.
        this.handler = new ErrorHandler(this, Looper.getMainLooper());
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected String doInBackground(DownloadTask... tasks) {
        // A missing task, an invalid URL or no target file posts an error and ends with null.
        DownloadTask task = tasks.length > 0 ? tasks[0] : null;
        if (task == null || !task.isUrlValid() || task.getTargetFile() == null) {
            postError(new IllegalArgumentException("invalid download task"));
            return null;
        }
        File file = task.getTargetFile();
        // Example: a total of 1000 with 1000 bytes on disk skips straight to the md5 check, while
        // 400 bytes on disk requests bytes=400- and resumes.
        if (task.getTotalLength() <= 0 || file.length() != task.getTotalLength()) {
            try {
                HttpURLConnection connection = connect(task, file.length());
                if (connection == null) {
                    postError(new IOException("no connection"));
                    return null;
                }
                if (!read(task, connection)) {
                    if (!isCancelled()) {
                        postError(new IOException("download incomplete"));
                    }
                    return null;
                }
            } catch (IOException e) {
                Logger.error(TAG, "download", e);
                postError(e);
                return null;
            }
        }
        // Runs even when the transfer was skipped. A mismatch deletes the file, so the next run
        // starts from byte 0 with no Range.
        if (!Md5Utils.checkFileMd5(file, task.getFileName())) {
            file.delete();
            postError(new IOException("md5 mismatch"));
            return null;
        }
        publishProgress(100);
        return file.getAbsolutePath();
    }

    /**
     * Follows up to getRetryCount redirects; returns the connection on 200 or 206, else null.
     */
    private HttpURLConnection connect(DownloadTask task, long downloaded) throws IOException {
        String url = task.getUrl();
        // The retry count bounds the number of redirect hops, and running out of them returns
        // null.
        for (int i = 0; i < task.getRetryCount(); i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", "Tvlive");
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
                return connection;
            }
            // Any status outside 3xx, or a 3xx without a Location, ends the attempt with null.
            if (status < 300 || status >= 400 || connection.getHeaderField("Location") == null) {
                Logger.error(TAG, "http status " + status);
                return null;
            }
            // The Location is resolved against the current URL, so relative targets work.
            url = new URL(new URL(url), connection.getHeaderField("Location")).toString();
            connection.disconnect();
        }
        return null;
    }

    private boolean read(DownloadTask task, HttpURLConnection connection) throws IOException {
        File file = task.getTargetFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // A 200 answer to a range request sends the whole file again.
        long start = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? file.length() : 0;
        long total = task.getTotalLength();
        // On a 206 the content length covers only the remainder: start 400 plus 600 gives a total
        // of 1000.
        if (total <= 0 && connection.getContentLength() > 0) {
            total = start + connection.getContentLength();
        }
        InputStream in = connection.getInputStream();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            // Truncating to start drops any bytes past the resume point. On a 200, start is 0, so
            // the file is emptied first.
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[32 * 1024];
            long current = start;
            int count;
            while ((count = in.read(buffer)) > 0) {
                // Checked after each read and before writing, so the chunk in hand is dropped on
                // cancel.
                if (isCancelled()) {
                    return false;
                }
                out.write(buffer, 0, count);
                current += count;
                task.setDownloadedLength(current);
                if (total > 0) {
                    // The product is computed in long, so large files do not overflow: 512 KB of
                    // 2048 KB gives 25.
                    publishProgress((int) (100 * current / total));
                }
            }
            return true;
        } finally {
            out.close();
            in.close();
            connection.disconnect();
        }
    }

    private void postError(Throwable t) {
        // Message what 1 carries the Throwable as obj, and sendToTarget queues it on the main
        // looper.
        handler.obtainMessage(1, t).sendToTarget();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
