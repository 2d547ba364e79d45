package com.belviza.tvmall.activity;

import android.view.View;

class SettingRestoreClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingRestoreClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only asks for confirmation; the restore itself runs from SettingConfirmClickListener.
        activity.showRestoreConfirm();
    }

}
