/*
 * Callback for a lottery refresh that shows the new count and always plays the lottery dialog. It
 * then reports a gift-icon statistic: clicked for a count above zero, not clicked for zero or
 * less.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class LauncherUpdateCallback implements ValueListener {

    final LauncherActivity activity;

    LauncherUpdateCallback(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public void onIndexChanged(int index) {
        // 显示最新抽奖次数
        activity.setLotteryNum(index);
        // 弹窗动画
        activity.showLotteryDialog();

        if (index > 0) {
            PlayStatistics.getInstance(activity).reportGiftIconClicked();
        } else {
            PlayStatistics.getInstance(activity).reportGiftIconNotClicked();
        }
    }

    @Override
    public void onToggled(boolean isOn) {
        // 隐藏礼金框显示
        activity.lotteryNumView.setVisibility(View.GONE);
        // The count badge is hidden in both cases, but the error toast appears only when isOn is
        // true.
        if (isOn) {
            ToastUtil.showToast(activity, R.string.lottery_error);
        }
    }

}
