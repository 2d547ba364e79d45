/*
 * Delayed task that marks the delay condition ready on the splash startup gate.
 */
package com.belviza.tvmall.activity;

class SplashDelayedRunnable implements Runnable {

    final SplashActivity activity;

    SplashDelayedRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startupGate.markDelayReady();
    }
}
