/*
 * Writes a lottery code into the buy dialog's code text through the lottery_code string resource;
 * it touches a view, so it must run on the UI thread, for example by being posted.
 */
package com.belviza.tvmall.dialog;

import com.tvgoclub.tvmall.R;

class LotteryCodeUpdater implements Runnable {
    final BuyDialogFragment buyFragment;
    final String lotteryCode;


    LotteryCodeUpdater(BuyDialogFragment buyDialogFragment, String code) {
        this.buyFragment = buyDialogFragment;
        this.lotteryCode = code;
    }

    @Override
    public void run() {
        this.buyFragment.codeText.setText(this.buyFragment.getString(R.string.lottery_code, this.lotteryCode));
    }
}
