/*
 * Sends the down event of the Back key in the update dialog to the fragment's actionListener and
 * consumes it; bindData sets that listener to the fragment itself, so Back reaches its onAction.
 */
package com.belviza.tvmall.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateBackKeyListener implements DialogInterface.OnKeyListener {
    final UpdateDialogFragment updateFragment;


    UpdateBackKeyListener(UpdateDialogFragment fragment) {
        this.updateFragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.updateFragment.actionListener.onAction();
            handled = true;
        }

        return handled;
    }
}
