/*
 * Passes the Back key of a dialog to the fragment's action listener and returns true only for a
 * Back key-down, so every other key event falls through.
 */
package com.belviza.tvmall.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final WindowDialogFragment dialog;

    DialogBackKeyListener(WindowDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one press runs the action once; the matching key-up returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // this.dialog is the fragment; the DialogInterface parameter of the same name is
                // ignored.
                this.dialog.actionListener.onAction();
                return true;
            }
        }
        return false;
    }
}
