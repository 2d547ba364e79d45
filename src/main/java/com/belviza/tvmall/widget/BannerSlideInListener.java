/*
 * Restarts the banner's water wave each time the slide-in animation ends, and keeps the slide-out
 * animation for the step that follows.
 */
package com.belviza.tvmall.widget;

import android.view.animation.Animation;

class BannerSlideInListener implements Animation.AnimationListener {

    final BannerView banner;
    final Animation slideOut;

    BannerSlideInListener(BannerView bannerView, Animation slideOut) {
        banner = bannerView;
        this.slideOut = slideOut;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each slide-in ends by restarting the wave at level 0 with a 3000 ms update time. Its
        // finish listener then slides the tips panel out again.
        banner.waveView.setUpdateTimeMillis(3000);
        banner.waveView.setWaterLevel(0);
        banner.waveView.start();
        // start only records the time and sends a message, and the finish callback fires from a
        // later onDraw. Setting the listener just after start still covers this run.
        banner.waveView.setOnFinishUpdateListener(new WaterFinishListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
