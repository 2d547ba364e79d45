/*
 * Update-check result handler for settings. Results 0 and 2 send message codes 0 and 1 to the
 * activity's handler for a toast, result 1 shows the update dialog directly, and other results are
 * ignored.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.update.UpdateListener;

class SettingUpdateListener implements UpdateListener {
    final SettingActivity activity;

    SettingUpdateListener( SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateResult(int result, Update update) {
        switch (result) {
            case 0:
                activity.handler.sendEmptyMessage(0);

                break;
            case 1:
                activity.showUpdateDialog(update);
                break;
            case 2:
                activity.handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }
}
