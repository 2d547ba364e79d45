/*
 * Callback for a lottery data refresh: success shows the coupon if the dialog is still attached,
 * and failure can show the lottery error toast.
 */
package com.belviza.tvmall.dialog;

import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class LotteryRefreshCallback implements ValueListener {
    final LotteryDialogFragment lotteryFragment;


    LotteryRefreshCallback(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void onIndexChanged(int value) {
        // The isAdded check skips the view update when the result arrives after the dialog was
        // removed.
        if(this.lotteryFragment.isAdded()) {
            this.lotteryFragment.showCoupon();
        }
    }

    @Override
    public void onToggled(boolean showError) {
        if(showError) {
            ToastUtil.show(this.lotteryFragment.context, R.string.lottery_error);
        }

    }
}
