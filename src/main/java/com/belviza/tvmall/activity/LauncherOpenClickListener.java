/*
 * Click handler for the launcher's gift entry that chooses what a click does from the app config's
 * isOpen value.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.entity.Config;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.widget.ToastUtil;

class LauncherOpenClickListener implements View.OnClickListener {
    final LauncherActivity activity;
    LauncherOpenClickListener(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Config config = AppConfig.getInstance(activity).getConfig();
        // A missing config or an isOpen of 0 does nothing. A value of 1 starts a lottery draw with
        // the activity's draw callback. A value of 2 toasts the configured prompt and reports the
        // gift-icon-not-clicked statistic. Any other value also does nothing.
        if (config != null && config.getIsOpen() != 0) {
            if (config.getIsOpen() == 1) {
                LotteryManager.getInstance().startDraw(activity, activity.drawCallback, true);
            } else if (config.getIsOpen() == 2) {
                ToastUtil.showToast(activity, config.getPrompt());
                PlayStatistics.getInstance(activity).reportGiftIconNotClicked();
            }
        }
    }
}
