/*
 * Reports the result of a plugin install to the update dialog. Success fills the progress bar,
 * shows a success toast and tells the splash screen the update worked. An error is logged, shows a
 * failure toast and reports false.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

import com.belviza.log.Logger;
import com.belviza.tvmall.widget.ToastUtil;
import com.plugin.framework.installer.InstallListener;
import com.tvgoclub.tvmall.R;

class PluginInstallCallback implements InstallListener {

    final UpdateDialogFragment dialog;

    PluginInstallCallback(UpdateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Success is reported only while the progress bar is shown; if it is hidden, onFinish does
        // nothing and the splash screen is never told.
        if (dialog.progressBar.getVisibility() == View.VISIBLE) {
            dialog.progressBar.setProgress(100);
            ToastUtil.show(dialog.context, R.string.toast_update_plugin_success);
            dialog.splashActivity.onPluginUpdated(true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("UpdateDialogFragment", "", throwable);
        ToastUtil.show(dialog.context, R.string.toast_install_plugin_fail);
        dialog.splashActivity.onPluginUpdated(false);
    }
}
