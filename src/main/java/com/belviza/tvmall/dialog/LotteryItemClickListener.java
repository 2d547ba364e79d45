/*
 * Click handler for the eggs, choosing between claiming a prize and starting a new draw.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

class LotteryItemClickListener implements View.OnClickListener {
    final LotteryDialogFragment lotteryFragment;


    LotteryItemClickListener(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the dismiss layout is showing.
        if(this.lotteryFragment.dismissLayout.getVisibility() != View.VISIBLE) {
            // A ready egg, or any egg after a win, sends one claim guarded by finished and saves
            // the clicked view for the reveal; any other click starts a new draw with no such
            // guard.
            if(this.lotteryFragment.isEggReady(view) || this.lotteryFragment.lotteryManager.isWinner()) {
                if(!this.lotteryFragment.finished) {
                    this.lotteryFragment.finished = true;
                    this.lotteryFragment.clickedEgg = view;
                    this.lotteryFragment.lotteryManager.claimPrize(this.lotteryFragment.context, this.lotteryFragment.claimCallback);
                }
            } else {
                this.lotteryFragment.lotteryManager.startDraw(this.lotteryFragment.context, this.lotteryFragment.drawCallback);
            }
        }

    }
}
