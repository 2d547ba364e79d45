/*
 * Runs on the Timer thread, so it posts the error dialog to the main-thread handler.
 */
package com.belviza.tvmall.callback;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final PlayerEventRelay relay;

    TimeoutTask(PlayerEventRelay relay) {
        this.relay = relay;
    }

    @Override
    public void run() {
        relay.controller.handler.post(new ErrorDialogRunnable(this));
    }
}
