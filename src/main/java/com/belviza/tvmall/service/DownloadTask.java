/*
 * Runs runDownload on an AsyncTask background thread, keeping service.downloading true meanwhile
 * so startDownload won't start a second transfer.
 */
package com.belviza.tvmall.service;

import android.os.AsyncTask;

class DownloadTask extends AsyncTask<Void, Void, Void> {
    final DownloadApkService service;


    DownloadTask(DownloadApkService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        service.downloading = true;
        service.runDownload(this);
        service.downloading = false;
        return null;
    }


}
