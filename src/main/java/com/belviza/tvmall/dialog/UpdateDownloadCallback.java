/*
 * Connects a plugin download to the update dialog. Progress moves the dialog's progress bar, a
 * completed download's result goes to installPlugin, and onError or onFinish show a
 * download-failure toast and report false to the splash screen.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

import com.belviza.log.Logger;
import com.belviza.tvmall.download.DownloadListener;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class UpdateDownloadCallback implements DownloadListener {

    final UpdateDialogFragment dialog;

    UpdateDownloadCallback(UpdateDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("UpdateDialogFragment", "onDownloadEnd. result: " + result);
        // result is passed unchanged to installPlugin; the bar is set to 100 only by the install
        // callback.
        dialog.installPlugin(result);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {
        Logger.info("UpdateDialogFragment", "onDownloadUpdate. progress: " + progress);
        // A progress of 100 is skipped here, so the bar reaches 100 only when
        // PluginInstallCallback.onFinish runs; updates are also skipped while the bar is hidden.
        if (progress != 100 && dialog.progressBar.getVisibility() == View.VISIBLE) {
            dialog.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(dialog.context, R.string.toast_download_plugin_fail);
        dialog.splashActivity.onPluginUpdated(false);
    }

    /**
     * onFinish is handled exactly like onError, with a failure toast and a false report.
     */
    @Override
    public void onFinish() {
        ToastUtil.show(dialog.context, R.string.toast_download_plugin_fail);
        dialog.splashActivity.onPluginUpdated(false);
    }
}
