/*
 * Click handler for a settings item that asks the activity to check for an app update.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 检查更新
        activity.checkUpdate();
    }

}
