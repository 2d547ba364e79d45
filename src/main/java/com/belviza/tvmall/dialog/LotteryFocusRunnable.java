/*
 * Gives initial focus to the second egg, index 1 of eggViews, and shows the hammer and light by
 * raising their alpha to 1; eggViews needs at least two entries.
 */
package com.belviza.tvmall.dialog;

class LotteryFocusRunnable implements Runnable {
    final LotteryDialogFragment lotteryFragment;


    LotteryFocusRunnable(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void run() {
        this.lotteryFragment.eggViews.get(1).requestFocusFromTouch();
        this.lotteryFragment.hammerView.setAlpha(1.0F);
        this.lotteryFragment.lightView.setAlpha(1.0F);
    }
}
