/*
 * Left-button handler of the error dialog: it dismisses the dialog, then restarts the current
 * video or retries the failed load.
 */
package com.belviza.tvmall.callback;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PlayController controller;

    RetryClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.fullScreenDialog.dismiss();
        controller.restart();
    }
}
