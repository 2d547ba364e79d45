/*
 * Callback for the launcher's lottery load that shows the received count. It plays the lottery
 * dialog when the count is above zero, and onToggled hides the count badge.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.e.ValueListener;

class LauncherLoadCallback implements ValueListener {

    final LauncherActivity activity;
    LauncherLoadCallback(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public void onIndexChanged(int index) {
        // 显示礼金个数
        activity.setLotteryNum(index);
        // A count of 0 still updates the display but shows no dialog.
        if (index > 0) {
            // 弹窗动画
            activity.showLotteryDialog();
        }
    }

    @Override
    public void onToggled(boolean isOn) {
        // 隐藏礼金框显示
        activity.lotteryNumView.setVisibility(View.GONE);
    }

}
