/*
 * Drives a WaterWaveView's animation: message 0 redraws the view and, while running is true,
 * queues another message 0 for 60 ms later; other messages are ignored.
 */
package com.belviza.tvmall.widget;

import android.os.Handler;
import android.os.Message;

class WaterWaveHandler extends Handler {

    final WaterWaveView waterWaveView;

    WaterWaveHandler(WaterWaveView view) {
        waterWaveView = view;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            waterWaveView.invalidate();
            if (waterWaveView.running) {
                waterWaveView.handler.sendEmptyMessageDelayed(0, 60L);
            }
        }
    }
}
