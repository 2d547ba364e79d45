/*
 * Click handler that only dismisses the dialog fragment it was built with. Unlike
 * DismissDialogListener, it does not call back into the activity afterwards.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.dialog.WindowDialogFragment;

class DialogCancelListener implements View.OnClickListener {

    final BaseActivity activity;
    final WindowDialogFragment dialog;

    DialogCancelListener(BaseActivity activity, WindowDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
