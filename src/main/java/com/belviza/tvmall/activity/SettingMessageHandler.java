/*
 * Message handler for the settings screen that turns update-check outcomes into toasts. Code 0
 * shows the already-latest message, code 1 the check-failed message, and other codes show nothing.
 */
package com.belviza.tvmall.activity;

import android.os.Handler;
import android.os.Message;

import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class SettingMessageHandler extends Handler {
    final SettingActivity activity;

    SettingMessageHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // SettingUpdateListener sends code 0 for result 0 and code 1 for result 2.
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(activity.getApplicationContext(), R.string.toast_is_last_update);
                break;
            case 1:
                ToastUtil.showToast(activity.getApplicationContext(), R.string.toast_check_update_fail);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
