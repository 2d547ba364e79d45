/*
 * Click handler for the exit dialog's cancel control: it only dismisses the dialog through the
 * fragment's own dismissal method and leaves the app running.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

class ExitCancelListener implements View.OnClickListener {
    final ExitDialogFragment exitFragment;


    ExitCancelListener(ExitDialogFragment fragment) {
        this.exitFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.exitFragment.dismissDialog();
    }
}
