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
        if(event.getAction() != 0 && keyCode == 4) {
            this.exitFragment.dismissDialog();
            handled = true;
        }

        return handled;
    }
}
