/*
 * Downloads a file from a URL given in a start intent into a save directory and checks the result
 * by MD5, or by its expected size when no MD5 is given. When the same file name was already being
 * downloaded, it resumes from the bytes already on disk. onStartCommand copies the intent extras
 * into fields and calls startDownload. startDownload empties the directory, reports an already
 * complete file, or starts a DownloadTask whose background thread runs runDownload. runDownload
 * streams into a RandomAccessFile and posts codes to DownloadMessageHandler: 1 for progress, 2 for
 * a result, 0 to stop the service. The name of the file being fetched is kept in the "UPDATE_INFO"
 * preferences, so a later start can tell whether the partial bytes belong to it.
 */
package com.belviza.tvmall.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.belviza.log.Logger;
import com.belviza.util.Md5Utils;
import com.belviza.util.SharedPrefs;
import com.belviza.util.StringUtils;
import com.plugin.framework.PluginService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadApkService extends PluginService {
    public static final String ACTION_STR = "com.belviza.tvmall.download";
    public static final String EXTRA_SAVE_FILE_PATH = "extra_save_file_path";
    public static final String EXTRA_FILE_NAME = "extra_file_name";
    public static final String EXTRA_FILE_SIZE = "extra_file_size";
    public static final String EXTRA_FILE_MD5 = "extra_file_md5";
    public static final String EXTRA_FILE_URL = "extra_file_url";
    public static final String ACTION_DOWNLOAD_PROGRESS = "action_download_progress";
    public static final String EXTRA_DOWNLOAD_PROGRESS = "extra_download_progress";
    public static final String EXTRA_DOWNLOAD_SIZE = "extra_download_size";
    public static final String ACTION_DOWNLOAD_FINISH = "action_download_finish";
    public static final String EXTRA_DOWNLOAD_FILE = "extra_download_file";
    /**
     * Preference key for the file name whose bytes sit in the save directory; it is written
     * whenever a download starts from byte zero.
     */
    private static final String DOWNLOADED_FILE_NAME = "downloaded_file_name";
    private String md5;
    private String fileName;
    private long fileSize;
    private String url;
    private String savePath;
    private String downloadedFileName;
    /**
     * Written by the download thread and read by the handler when it builds broadcasts, hence
     * volatile.
     */
    volatile long downloadedSize;
    volatile int progress;
    /**
     * A Handler built with no looper binds to the thread that constructs the service, so messages
     * posted from the download thread are handled there.
     */
    private Handler mHandler = new DownloadMessageHandler(this);
    private DownloadTask mDownloadTask;
    /**
     * Set and cleared by DownloadTask around runDownload; startDownload reads it to avoid a second
     * transfer of an incomplete file.
     */
    volatile boolean downloading = false;
    private SharedPrefs updateInfo;
    /**
     * Set at end of stream to end the read loop.
     */
    private volatile boolean finished;

    public DownloadApkService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // The preferences must exist before onStartCommand reads DOWNLOADED_FILE_NAME from them.
        updateInfo = new SharedPrefs(getApplicationContext(), "UPDATE_INFO");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action starts nothing; only the superclass result is
        // returned.
        if (intent != null && ACTION_STR.equals(intent.getAction())) {
            md5 = intent.getStringExtra(EXTRA_FILE_MD5);
            fileName = intent.getStringExtra(EXTRA_FILE_NAME);
            // A missing size becomes 0, which disables the already-complete shortcut in
            // isDownloadComplete.
            fileSize = intent.getLongExtra(EXTRA_FILE_SIZE, 0);
            url = intent.getStringExtra(EXTRA_FILE_URL);
            savePath = intent.getStringExtra(EXTRA_SAVE_FILE_PATH);
            downloadedFileName = updateInfo.getString(DOWNLOADED_FILE_NAME);
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        // A reset means the directory was just emptied, so the code always falls through to a
        // fresh transfer.
        boolean reset = resetDownloadDir();
        if (!reset) {
            // Not reset means the bytes on disk belong to this file name; for example, fileSize
            // 5000 with 5000 bytes on disk is verified and reported with no network access.
            boolean downloadComplete = isDownloadComplete();
            if (downloadComplete) {
                File downloadFile = getDownloadFile();
                handleDownloaded(downloadFile);
                return;
            } else {
                // A task already running for an incomplete file is left alone instead of being
                // restarted.
                if (downloading) {
                    Logger.error("DownloadApkService", "is Downloading return");
                    return;
                }
            }
        }
        //清除现有的下载,并重新下载
        if (mDownloadTask != null) {
            Logger.info("DownloadApkService", "old Download stop");
            // cancel(true) flags the task; runDownload sees isCancelled before its next read and
            // leaves the loop.
            mDownloadTask.cancel(true);
        }
        mDownloadTask = new DownloadTask(this);
        // THREAD_POOL_EXECUTOR keeps this task from queuing behind other AsyncTasks on the default
        // serial executor.
        mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void runDownload(DownloadTask downloadTask) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        RandomAccessFile raf = null;
        long count = 0;
        finished = false;
        progress = 0;
        try {
            File outputFile = getDownloadFile();
            // The resume offset is the current length of the file on disk, or 0 if it does not
            // exist.
            long startPosition = getDownloadedLength();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(40000);
            connection.setRequestMethod("GET");
            if (startPosition != 0) {
                // Asks for the remaining bytes only; for example, 3000 bytes on disk gives
                // "bytes=3000-".
                connection.setRequestProperty("Range", "bytes=" + startPosition + "-");
            } else {
                // Recording the name when starting from zero lets a later start with the same name
                // keep the partial bytes.
                updateInfo.putString(DOWNLOADED_FILE_NAME, fileName);
            }
            // Only a 206 response means the Range was honoured; any other response is treated as
            // the whole file, so writing restarts at offset 0.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                startPosition = 0;
            }
            inputStream = connection.getInputStream();
            // "rwd" writes each update of the file content synchronously, so the length later used
            // as the resume offset reflects what was written.
            raf = new RandomAccessFile(outputFile, "rwd");
            raf.seek(startPosition);
            // bytes already on disk count towards the progress
            count = startPosition;
            byte[] buffer = new byte[10240];
            int readLength;
            do {
                // Cancellation is checked once per 10 KB buffer, so a cancelled task may still
                // finish one read.
                if (downloadTask.isCancelled()) {
                    break;
                }
                readLength = inputStream.read(buffer);
                if (readLength <= 0) {
                    // end of stream: a file that never reached 100 (unknown or wrong size) is
                    // checked now; then the handler stops the service
                    if (progress != 100) {
                        handleDownloaded(outputFile);
                    }
                    mHandler.sendEmptyMessage(0);
                    finished = true;
                    break;
                }
                count += readLength;
                // Integer percent of the declared size; for example, 2560 of 10240 bytes gives 25.
                progress = (int) (((float) count / fileSize) * 100);
                Logger.debug("DownloadApkService", count + "/" + fileSize + " progress:" + progress);
                downloadedSize = count;
                raf.write(buffer, 0, readLength);
                // When the count reaches fileSize, verification happens here; the progress != 100
                // check at end of stream then keeps it from running a second time.
                if (100 == progress) {
                    handleDownloaded(outputFile);
                } else {
                    sendProgress();
                }
            } while (!finished);

        } catch (MalformedURLException e) {
            Logger.info("DownloadApkService", "", e);
            // A failure still sends code 2, with a null file, so listeners get a finish broadcast.
            handleDownloaded(null);
        } catch (IOException e) {
            Logger.info("DownloadApkService", "", e);
            handleDownloaded(null);
        } finally {
            // Every path closes the connection, file and stream, including cancellation and
            // errors.
            Logger.info("DownloadApkService", "count:" + count + " mFileSize:" + fileSize);
            if (connection != null)
                connection.disconnect();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Logger.info("DownloadApkService", "", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.info("DownloadApkService", "", e);
                }
            }

        }
    }

    /**
     * Always posts code 2, carrying the file only if it passed verification; a file that fails is
     * deleted, so the next start downloads it again from zero.
     */
    private void handleDownloaded(File outputFile) {
        if (outputFile == null) {
            mHandler.sendEmptyMessage(2);
            return;
        }
        Message message = Message.obtain();
        // The actual on-disk length is passed for the size check used when no MD5 is given.
        boolean result = verifyFile(outputFile, md5, outputFile.length());
        if (result) {
            message.what = 2;
            message.obj = outputFile;
            mHandler.sendMessage(message);
        } else {
            Logger.error("DownloadApkService", "md5 is fault");
            outputFile.delete();
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * A non-empty MD5 decides the result alone; otherwise the length must equal the declared size
     * exactly, so 4999 against 5000 fails.
     */
    private boolean verifyFile(File downloadedFile, String md5, long fileSize) {
        boolean result = false;
        if (!StringUtils.isEmpty(md5))
            result = Md5Utils.checkFileMd5(downloadedFile, md5);
        else {
            Logger.error("DownloadApkService", "md5 is empty");
            if (fileSize == this.fileSize) {
                result = true;
            } else {
                Logger.error("DownloadApkService", "file size is not equals");
            }
        }
        return result;
    }


    /**
     * True only when the Accept-Ranges header equals "bytes", ignoring case.
     */
    private boolean supportsRange(HttpURLConnection connection) {
        String acceptRanges = connection.getHeaderField("Accept-Ranges");
        boolean supportsRange = false;
        if (!TextUtils.isEmpty(acceptRanges) && acceptRanges.equalsIgnoreCase("bytes")) {
            Logger.info("DownloadApkService", "Accept-Ranges: bytes");
            supportsRange = true;
        } else {
            Logger.info("DownloadApkService", "Accept-Ranges: none");
        }
        return supportsRange;
    }

    private void sendProgress() {
        // The handler reads progress and downloadedSize when it handles the message, so a
        // broadcast may carry newer values than those at posting time.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Creates savePath if absent, then empties it when no name is recorded or the recorded name
     * differs from fileName, and returns whether it did so.
     */
    private boolean resetDownloadDir() {
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //如果开始版本与要下载版本不一致则清空
        boolean reset = false;
        if (TextUtils.isEmpty(downloadedFileName) || !downloadedFileName.equals(fileName)) {
            com.belviza.util.StorageUtils.clearDirectory(file);
            reset = true;
        }
        return reset;
    }

    private boolean isDownloadComplete() {
        // A declared size of 0 never counts as complete; otherwise the on-disk length must match
        // exactly.
        return fileSize != 0 && fileSize == getDownloadedLength();
    }

    private long getDownloadedLength() {
        long length = 0;
        File downloadFile = getDownloadFile();
        if (downloadFile.exists()) {
            length = downloadFile.length();
        }
        return length;
    }

    /**
     * The target is savePath/fileName; the directory is created first so callers can open the file
     * directly.
     */
    private File getDownloadFile() {
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
