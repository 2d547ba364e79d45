/*
 * Handler callback for the update dialog's polling: message 0 runs one checkTopActivity step and
 * is reported handled, and any other what is left unhandled.
 */
package com.belviza.tvmall.dialog;

import android.os.Handler;
import android.os.Message;

class UpdateMessageCallback implements Handler.Callback {
    final UpdateDialogFragment updateFragment;


    UpdateMessageCallback(UpdateDialogFragment fragment){
        this.updateFragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled;
        if(message.what == 0) {
            this.updateFragment.checkTopActivity();
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
