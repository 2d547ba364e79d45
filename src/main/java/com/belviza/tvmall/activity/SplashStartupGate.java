package com.belviza.tvmall.activity;

/**
 * Starts the launcher once all three conditions are marked, in any order.
 */
class SplashStartupGate {
    final SplashActivity activity;

    private boolean firstReady;

    private boolean secondReady;

    private boolean thirdReady;

    SplashStartupGate(SplashActivity activity){
        this.activity = activity;
        firstReady = false;
        secondReady = false;
        thirdReady = false;

    }

    final void markFirstReady() {
        firstReady = true;
        checkAllReady();
    }

    final void markSecondReady() {
        secondReady = true;
        checkAllReady();
    }

    final void markThirdReady() {
        thirdReady = true;
        checkAllReady();
    }

    /**
     * Flags are never cleared, so a mark after all three are set calls startLauncher again.
     */
    private void checkAllReady() {
        if (secondReady && firstReady && thirdReady) {
            activity.startLauncher();
        }
    }
}
