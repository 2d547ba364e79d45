/*
 * Event listener that, on each event, reads the remaining draw count from LotteryManager and shows
 * it through the activity's lottery counter.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.EventListener;
import com.belviza.tvmall.manager.LotteryManager;

class LauncherRefreshListener implements EventListener {
    final LauncherActivity activity;
    LauncherRefreshListener(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public void onEvent() {
        int remainNo = LotteryManager.getInstance().getRemainNo();
        // 显示抽奖次数
        activity.setLotteryNum(remainNo);
    }
}
