/*
 * Watches the lottery dialog's animator: when it starts, a runnable is queued on the egg container
 * to swap the eggs for the lottery frame shortly after the start delay, and when it ends the
 * fragment's finished flag is cleared.
 */
package com.belviza.tvmall.dialog;

import android.animation.Animator;

class LotteryAnimationListener implements Animator.AnimatorListener {
    final LotteryDialogFragment lotteryFragment;


    LotteryAnimationListener(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.lotteryFragment.finished = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The swap is posted for the animator's start delay plus 100 ms, e.g. a 300 ms start delay
        // posts it at 400 ms.
        this.lotteryFragment.eggContainer.postDelayed(new LotteryAnimationStartRunnable(this), animator.getStartDelay() + 100L);
    }
}
