/*
 * On each Timer tick, posts a TimerTickRunnable to the view, which moves the text update onto the
 * UI thread.
 */
package com.belviza.tvmall.widget;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {

    final TimerTextView timerTextView;

    TimerTickTask(TimerTextView view) {
        super();
        timerTextView = view;
    }

    @Override
    public void run() {
        timerTextView.post(new TimerTickRunnable(this));
    }
}
