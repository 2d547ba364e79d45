/*
 * Routes the Back key of a full-screen dialog to the fragment's actionListener, acting on the
 * key's down event and consuming it.
 */
package com.belviza.tvmall.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FullScreenBackKeyListener implements DialogInterface.OnKeyListener {
    final FullScreenDialogFragment fullScreenFragment;


    FullScreenBackKeyListener(FullScreenDialogFragment fragment) {
        this.fullScreenFragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the down event of Back is acted on; actionListener must be set before the first
        // Back press, because it is called here without a null check.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.fullScreenFragment.actionListener.onAction();
            handled = true;
        }

        return handled;
    }
}
