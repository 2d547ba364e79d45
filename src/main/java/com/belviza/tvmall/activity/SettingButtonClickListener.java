/*
 * Click handler on the settings screen that opens the restore-factory-settings confirmation
 * through the activity's showRestoreConfirm.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class SettingButtonClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingButtonClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRestoreConfirm();
    }

}
