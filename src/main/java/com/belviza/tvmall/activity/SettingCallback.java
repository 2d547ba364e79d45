/*
 * Done callback that exits the app through the settings activity's exitApp when onDone fires.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.DoneListener;

class SettingCallback implements DoneListener {

    final SettingActivity activity;

    SettingCallback(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.exitApp();
    }
}
