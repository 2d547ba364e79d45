/*
 * Receives the result of a lottery request for the dialog. On success it stores the reported times
 * count, records statistics, reveals the eggs with the win state on the egg that was clicked and
 * hides the hammer; a win goes on to spin the lottery frame while a loss clears finished so
 * another egg can be clicked. On failure it can show an error toast and always clears finished.
 */
package com.belviza.tvmall.dialog;

import android.widget.ImageView;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class LotteryDrawCallback implements ValueListener {
    final LotteryDialogFragment lotteryFragment;


    LotteryDrawCallback(LotteryDialogFragment fragment) {
        this.lotteryFragment = fragment;
    }

    @Override
    public void onIndexChanged(int times) {
        // times is stored before the isAdded check, so the count is kept even when the dialog is
        // already gone.
        this.lotteryFragment.lotteryTimes = times;
        // the dialog may have been closed while the claim was sent
        if(!this.lotteryFragment.isAdded()) {
            this.lotteryFragment.finished = false;
            return;
        }
        PlayStatistics.getInstance(this.lotteryFragment.context).reportRaffleTime();
        if(this.lotteryFragment.lotteryManager.getCoupon() != null) {
            PlayStatistics.getInstance(this.lotteryFragment.context).reportLotteryType(this.lotteryFragment.lotteryManager.getCoupon().getCouponId());
        }

        // clickedEgg is the view saved by the item click listener; the cast requires every egg
        // view to be an ImageView.
        this.lotteryFragment.revealEggs(this.lotteryFragment.lotteryManager.isWinner(), (ImageView)this.lotteryFragment.clickedEgg);
        this.lotteryFragment.hideHammer();
        // On a win finished stays true here, so further egg clicks are ignored until something
        // else clears it.
        if(this.lotteryFragment.lotteryManager.isWinner()) {
            this.lotteryFragment.spinLotteryFrame();
        } else {
            this.lotteryFragment.finished = false;
        }

    }

    @Override
    public void onToggled(boolean showError) {
        if(showError) {
            ToastUtil.show(this.lotteryFragment.context, R.string.lottery_error);
        }

        // Clearing finished after a failure lets the user click an egg again.
        this.lotteryFragment.finished = false;
    }
}
