/*
 * Refreshes a TvMallClock's text from the current time and then reschedules itself on the clock's
 * handler at the next whole second of uptime.
 */
package com.belviza.tvmall.widget;

import android.os.SystemClock;
import android.text.format.DateFormat;

class ClockTickRunnable implements Runnable {

    final TvMallClock clock;

    ClockTickRunnable(TvMallClock clock) {
        super();
        this.clock = clock;
    }

    @Override
    public void run() {
        clock.calendar.setTimeInMillis(System.currentTimeMillis());
        clock.setText(DateFormat.format(clock.timeFormat, clock.calendar));
        clock.invalidate();
        long now = SystemClock.uptimeMillis();
        // At uptime 12345 ms, next is 655, so the tick lands at 13000.
        long next = 1000L - now % 1000L;
        clock.handler.postAtTime(clock.tickRunnable, now + next);
    }
}
