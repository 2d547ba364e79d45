/*
 * Retry button handler that starts a new draw with the draw callback, but only while finished is
 * false, so it does nothing while a claim or reveal is still marked as running.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

class LotteryRetryClickListener implements View.OnClickListener {
    final LotteryDialogFragment lotteryFragment;


    LotteryRetryClickListener(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(!this.lotteryFragment.finished) {
            this.lotteryFragment.lotteryManager.startDraw(this.lotteryFragment.context, this.lotteryFragment.drawCallback);
        }

    }
}
