/*
 * Click handler that dismisses its dialog and then calls the activity's onExtraInit. The activity
 * can then resume work once the dialog is gone, as VideoActivity does by resuming its player.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.dialog.WindowDialogFragment;

class DismissDialogListener implements View.OnClickListener {

    final BaseActivity activity;
    final WindowDialogFragment dialog;

    DismissDialogListener(BaseActivity activity, WindowDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onExtraInit();
    }
}
