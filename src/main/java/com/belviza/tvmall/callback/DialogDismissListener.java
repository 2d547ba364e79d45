/*
 * Runs when the error dialog's action fires: it dismisses the dialog first, then tells the
 * observer, if there is one, that the dialog was dismissed.
 */
package com.belviza.tvmall.callback;

import com.belviza.tvmall.e.ActionListener;

class DialogDismissListener implements ActionListener {
    final PlayController controller;

    DialogDismissListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAction() {
        controller.fullScreenDialog.dismiss();
        if (controller.observer != null) {
            controller.observer.onDismiss();
        }
    }
}
