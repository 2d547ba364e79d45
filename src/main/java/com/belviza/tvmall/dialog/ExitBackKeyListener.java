/*
 * Closes the exit dialog when the Back key is released, consuming that event and letting every
 * other key pass to the dialog's default handling.
 */
package com.belviza.tvmall.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitBackKeyListener implements DialogInterface.OnKeyListener {
    final ExitDialogFragment exitFragment;


    ExitBackKeyListener(ExitDialogFragment fragment) {
        this.exitFragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only a non-down event of Back, normally the release, triggers dismissal; the down event
        // returns false, so the dialog's own key handling still receives it.
        if(event.getAction() != KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.exitFragment.dismissDialog();
            handled = true;
        }

        return handled;
    }
}
