/*
 * Tracks three splash startup conditions (home page loaded, delay passed, plugin checked) and
 * starts the launcher once all three are set, in any order.
 */
package com.belviza.tvmall.activity;

class SplashStartupGate {
    final SplashActivity activity;

    private boolean homePageReady;

    private boolean delayReady;

    private boolean pluginReady;

    SplashStartupGate(SplashActivity activity){
        this.activity = activity;
        homePageReady = false;
        delayReady = false;
        pluginReady = false;

    }

    final void markHomePageReady() {
        homePageReady = true;
        checkAllReady();
    }

    final void markDelayReady() {
        delayReady = true;
        checkAllReady();
    }

    final void markPluginReady() {
        pluginReady = true;
        checkAllReady();
    }

    /**
     * Every mark re-checks, so startLauncher runs on the last of the three marks and again on any
     * repeated mark after that.
     */
    private void checkAllReady() {
        if (delayReady && homePageReady && pluginReady) {
            activity.startLauncher();
        }
    }
}
