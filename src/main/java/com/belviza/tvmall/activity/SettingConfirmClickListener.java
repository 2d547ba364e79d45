/*
 * Confirm handler for the restore dialog. It reports the restore-factory-settings statistic,
 * starts the activity's background work and then closes the dialog, in that order.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.dialog.WindowDialogFragment;
import com.belviza.tvmall.analytics.PlayStatistics;

class SettingConfirmClickListener implements View.OnClickListener {

    final SettingActivity activity;
    final WindowDialogFragment dialog;


    SettingConfirmClickListener(SettingActivity activity, WindowDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 恢复出厂设置;
        PlayStatistics.getInstance(activity).reportRestoreFactorySettings();
        activity.runInBackground();
        dialog.dismissDialog();
    }

}
