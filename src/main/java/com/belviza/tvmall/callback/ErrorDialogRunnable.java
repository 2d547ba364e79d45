/*
 * Shows the playback error dialog; TimeoutTask posts it to the main handler when the start timeout
 * expires.
 */
package com.belviza.tvmall.callback;

class ErrorDialogRunnable implements Runnable {
    final TimeoutTask task;

    ErrorDialogRunnable(TimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.relay.controller.showErrorDialog();
    }
}
