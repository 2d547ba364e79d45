/*
 * Click handler that ends the app by calling onTerminate on the application singleton directly,
 * without dismissing the exit dialog first.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

import com.belviza.tvmall.app.MallApplication;

class ExitTerminateListener implements View.OnClickListener {
    final ExitDialogFragment exitFragment;


    ExitTerminateListener(ExitDialogFragment fragment) {
        this.exitFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MallApplication.getInstance().onTerminate();
    }
}
