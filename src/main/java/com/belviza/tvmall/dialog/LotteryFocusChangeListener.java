/*
 * When a ready egg gains focus, slides the hammer and light views to that egg and starts their
 * rotate and scale effects.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

class LotteryFocusChangeListener implements View.OnFocusChangeListener {
    final LotteryDialogFragment lotteryFragment;


    LotteryFocusChangeListener(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus && this.lotteryFragment.isEggReady(view)) {
            int[] location = new int[2];
            // The egg's screen x sets the targets: the hammer goes to its right edge and the light
            // is centred on it, e.g. an egg at x=200, width 120, with a light 80 wide puts the
            // hammer at 320 and the light at 220.
            view.getLocationOnScreen(location);
            this.lotteryFragment.animateTranslation(this.lotteryFragment.hammerView, location[0] + view.getWidth());
            this.lotteryFragment.animateTranslation(this.lotteryFragment.lightView, location[0] + (view.getWidth() - this.lotteryFragment.lightView.getWidth()) / 2);
            this.lotteryFragment.rotateView(this.lotteryFragment.hammerView);
            this.lotteryFragment.scaleView(this.lotteryFragment.lightView);
        }

    }
}
