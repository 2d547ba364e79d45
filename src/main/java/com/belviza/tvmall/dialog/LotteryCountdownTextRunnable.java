/*
 * UI-thread side of the countdown: it reads countdown when it runs, not when it was posted, and
 * either closes the dialog or shows the remaining count.
 */
package com.belviza.tvmall.dialog;

import com.tvgoclub.tvmall.R;

class LotteryCountdownTextRunnable implements Runnable {
    final LotteryCountdownTask countdownTask;


    LotteryCountdownTextRunnable(LotteryCountdownTask task) {
        this.countdownTask = task;
    }

    @Override
    public void run() {
        // Below 1 the dialog closes instead of showing text; otherwise, e.g., a countdown of 3 is
        // formatted into lottery_dismiss as the remaining number.
        if(this.countdownTask.lotteryFragment.countdown < 1) {
            this.countdownTask.lotteryFragment.dismissDialog();
            return;
        }
        this.countdownTask.lotteryFragment.dismissCounter.setText(this.countdownTask.lotteryFragment.getHostContext().getString(R.string.lottery_dismiss, this.countdownTask.lotteryFragment.countdown));
    }
}
