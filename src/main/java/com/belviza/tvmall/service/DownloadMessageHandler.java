/*
 * Turns codes posted by DownloadApkService's download thread into broadcasts on the handler's own
 * thread, or stops the service.
 */
package com.belviza.tvmall.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class DownloadMessageHandler extends Handler {
    final DownloadApkService service;

    DownloadMessageHandler(DownloadApkService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 0 stops the service, 1 broadcasts percent and byte count, and 2 broadcasts the
        // finish with the verified file, or null after a failure.
        switch (msg.what) {
            case 0:
                service.stopSelf();
                break;
            case 1:
                Intent intent = new Intent(DownloadApkService.ACTION_DOWNLOAD_PROGRESS);
                // Values are read from the service's volatile fields at handling time, not at
                // posting time.
                intent.putExtra(DownloadApkService.EXTRA_DOWNLOAD_PROGRESS, service.progress);
                intent.putExtra(DownloadApkService.EXTRA_DOWNLOAD_SIZE, service.downloadedSize);
                service.sendBroadcast(intent);
                break;
            case 2:
                Intent intent2 = new Intent(DownloadApkService.ACTION_DOWNLOAD_FINISH);
                if (msg.obj != null) {
                    intent2.putExtra(DownloadApkService.EXTRA_DOWNLOAD_FILE, (File) msg.obj);
                    intent2.putExtra(DownloadApkService.EXTRA_DOWNLOAD_SIZE, service.downloadedSize);
                } else {
                    intent2.putExtra(DownloadApkService.EXTRA_DOWNLOAD_FILE, (File) msg.obj);
                    intent2.putExtra(DownloadApkService.EXTRA_DOWNLOAD_SIZE, service.downloadedSize);
                }
                service.sendBroadcast(intent2);
                break;
        }
    }
}
