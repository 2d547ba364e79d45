/*
 * Observes content changes and makes its TvMallClock rebuild its time format on each one.
 */
package com.belviza.tvmall.widget;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * To catch 12/24 hour preference changes
 */
class ClockSettingsObserver extends ContentObserver {

    final TvMallClock clock;

    public ClockSettingsObserver(TvMallClock clock) {
        // The no-argument Handler binds to the constructing thread's looper.
        super(new Handler());
        this.clock = clock;
    }
    
    @Override
    public void onChange(boolean selfChange) {
        clock.updateTimeFormat();
    }
}
