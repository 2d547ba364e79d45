/*
 * Right-button handler of the error dialog: it dismisses the dialog, then plays the next grid
 * item, wrapping to the first item after the last.
 */
package com.belviza.tvmall.callback;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final PlayController controller;

    NextClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.fullScreenDialog.dismiss();
        controller.playNext();
    }
}
