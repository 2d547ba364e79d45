package com.belviza.tvmall.activity;

import com.belviza.tvmall.e.DoneListener;

class SettingForceUpdateCallback implements DoneListener {

    final SettingActivity activity;

    SettingForceUpdateCallback(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // Exits the app once the awaited work reports done.
        activity.exitApp();
    }
}
