/*
 * Handles the download service's finish broadcast: it fills the progress bar, checks that the
 * reported file exists and matches the expected MD5, then starts the install and the top-activity
 * polling. A missing extra, a missing file or a hash mismatch all go to one failure path that
 * shows a toast and then either tells the force-update listener or closes the dialog.
 */
package com.belviza.tvmall.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belviza.log.Logger;
import com.belviza.util.AppUtils;
import com.belviza.util.StringUtils;
import com.belviza.tvmall.widget.ToastUtil;
import com.belviza.tvmall.service.DownloadApkService;
import com.tvgoclub.tvmall.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;

class UpdateFinishReceiver extends BroadcastReceiver {
    final UpdateDialogFragment updateFragment;


    UpdateFinishReceiver(UpdateDialogFragment fragment) {
        this.updateFragment = fragment;
    }

    private boolean matchesExpectedMd5(File file) {
        // An empty expected hash always counts as a mismatch, so a file without a known hash is
        // never installed.
        String expected = StringUtils.normalize(this.updateFragment.updateInfo.getFileMd5()).trim();
        if(expected.length() == 0) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is hashed in 8 KB chunks, so the package is never held in memory at once.
            byte[] buffer = new byte[8192];
            int read;
            while((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits; b & 0xff keeps a negative byte from
            // being sign-extended, e.g. byte -1 gives ff, and the compare ignores case.
            for(byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return expected.equalsIgnoreCase(hex.toString());
        } catch(Exception e) {
            return false;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException ignored) {
                }
            }
        }
    }

    private void onDownloadFailed() {
        ToastUtil.show(this.updateFragment.context, R.string.toast_check_update_fail);
        // A force update hands control to forceUpdateListener instead of closing the dialog.
        if(this.updateFragment.updateInfo.isForceUpdate()) {
            this.updateFragment.forceUpdateListener.onDone();
        } else {
            this.updateFragment.dismissDialog();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acted on only while the progress bar is visible, that is after the user chose to update
        // or for a force update.
        if(intent != null && DownloadApkService.ACTION_DOWNLOAD_FINISH.equals(intent.getAction()) && this.updateFragment.progressBar.getVisibility() == View.VISIBLE) {
            this.updateFragment.progressBar.setProgress(100);
            this.updateFragment.progressBar.setCompleteBytes(this.updateFragment.toMegabytes(intent.getLongExtra(DownloadApkService.EXTRA_DOWNLOAD_SIZE, 0L)));
            Serializable fileExtra = intent.getSerializableExtra(DownloadApkService.EXTRA_DOWNLOAD_FILE);
            // The file arrives as a Serializable extra; anything other than a File counts as
            // failure.
            if(fileExtra != null && fileExtra instanceof File) {
                File apkFile = (File)fileExtra;
                if(!apkFile.exists()) {
                    Logger.error("UpdateDialogFragment", "file is not found");
                    this.onDownloadFailed();
                } else if(!this.matchesExpectedMd5(apkFile)) {
                    Logger.error("UpdateDialogFragment", "file md5 mismatch");
                    this.onDownloadFailed();
                } else {
                    // Dismissal is skipped while the fragment is paused, but the install still
                    // starts.
                    if(!this.updateFragment.paused) {
                        this.updateFragment.dismissDialog();
                    }

                    AppUtils.installApk(this.updateFragment.context, apkFile);
                    // installPending and message 0 start the poll that waits for the host activity
                    // to return; handler exists because this receiver is only registered after
                    // showUpdateInfo created it.
                    this.updateFragment.installPending = true;
                    this.updateFragment.handler.sendEmptyMessage(0);
                }
            } else {
                this.onDownloadFailed();
            }
        }

    }
}
