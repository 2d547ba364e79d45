/*
 * Runs on the egg container's thread after the animation starts, hiding the eggs and bringing up
 * the lottery frame with focus.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

class LotteryAnimationStartRunnable implements Runnable {
    final LotteryAnimationListener animationListener;


    LotteryAnimationStartRunnable(LotteryAnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void run() {
        // The frame is made opaque, focusable and visible before focus is requested, because a
        // hidden or non-focusable view cannot take focus, so this order matters.
        this.animationListener.lotteryFragment.eggContainer.setVisibility(View.GONE);
        this.animationListener.lotteryFragment.lotteryFrame.setAlpha(1.0F);
        this.animationListener.lotteryFragment.lotteryFrame.setFocusable(true);
        this.animationListener.lotteryFragment.lotteryFrame.setVisibility(View.VISIBLE);
        this.animationListener.lotteryFragment.lotteryFrame.requestFocusFromTouch();
    }
}
