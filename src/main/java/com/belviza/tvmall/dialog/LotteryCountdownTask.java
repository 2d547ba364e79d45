/*
 * Timer task that lowers the lottery dialog's countdown by one per run and posts a text runnable
 * to the dismiss counter view for the UI thread.
 */
package com.belviza.tvmall.dialog;

import java.util.TimerTask;

class LotteryCountdownTask extends TimerTask {
    final LotteryDialogFragment lotteryFragment;


    LotteryCountdownTask(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void run() {
        // countdown is changed here on the Timer thread and read later by the posted runnable on
        // the UI thread.
        --this.lotteryFragment.countdown;
        if(this.lotteryFragment.countdown < 1) {
            // the text runnable closes the dialog on the UI thread
            this.lotteryFragment.dismissCounter.post(new LotteryCountdownTextRunnable(this));
            // At zero or below the timer is cancelled and cleared so no further ticks follow; e.g.
            // from 1 the run decrements to 0, posts the closing runnable and stops.
            if(this.lotteryFragment.countdownTimer != null) {
                this.lotteryFragment.countdownTimer.cancel();
                this.lotteryFragment.countdownTimer = null;
            }
        } else {
            this.lotteryFragment.dismissCounter.post(new LotteryCountdownTextRunnable(this));
        }

    }
}
