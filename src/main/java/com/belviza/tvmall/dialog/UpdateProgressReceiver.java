/*
 * Updates the update dialog's progress bar from the download service's progress broadcasts,
 * showing both the percentage and the downloaded size in megabytes.
 */
package com.belviza.tvmall.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belviza.tvmall.service.DownloadApkService;

class UpdateProgressReceiver extends BroadcastReceiver {
    final UpdateDialogFragment updateFragment;


    UpdateProgressReceiver(UpdateDialogFragment fragment) {
        this.updateFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignored unless the progress bar is visible, so an optional update shows nothing until
        // the user chooses to update; missing extras fall back to 0.
        if(intent != null && DownloadApkService.ACTION_DOWNLOAD_PROGRESS.equals(intent.getAction()) && this.updateFragment.progressBar.getVisibility() == View.VISIBLE) {
            int progress = intent.getIntExtra(DownloadApkService.EXTRA_DOWNLOAD_PROGRESS, 0);
            long downloadedSize = intent.getLongExtra(DownloadApkService.EXTRA_DOWNLOAD_SIZE, 0L);
            // e.g. a size extra of 3145728 bytes shows 3.0 M done.
            this.updateFragment.progressBar.setCompleteBytes(this.updateFragment.toMegabytes(downloadedSize));
            this.updateFragment.progressBar.setProgress(progress);
        }

    }
}
