package com.belviza.tvmall.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class UpdateProgressReceiver extends BroadcastReceiver {
    final UpdateDialogFragment updateFragment;


    UpdateProgressReceiver(UpdateDialogFragment fragment) {
        this.updateFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && "action_download_progress".equals(intent.getAction()) && this.updateFragment.progressBar.getVisibility() == View.VISIBLE) {
            int progress = intent.getIntExtra("extra_download_progress", 0);
            long downloadedSize = intent.getLongExtra("extra_download_size", 0L);
            this.updateFragment.progressBar.setCompleteBytes(this.updateFragment.toMegabytes(downloadedSize));
            this.updateFragment.progressBar.setProgress(progress);
        }

    }
}
