/*
 * Cancel handler for the settings confirmation dialog that only closes the dialog through
 * dismissDialog. Nothing is restored and the activity is not called.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.dialog.WindowDialogFragment;

class SettingCancelClickListener implements View.OnClickListener {

    final SettingActivity activity;
    final WindowDialogFragment dialog;


    SettingCancelClickListener(SettingActivity activity, WindowDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }

}
