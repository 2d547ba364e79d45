package com.belviza.tvmall.widget;

import android.view.animation.Animation;

class BannerFlipListener implements Animation.AnimationListener {

    final BannerView banner;
    final Animation animation;

    BannerFlipListener(BannerView bannerView, Animation animation) {
        banner = bannerView;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each flip ends by restarting the wave at level 0 with a 3000 ms update time. Its finish
        // listener replays this animation, so the cycle continues.
        banner.waveView.setUpdateTimeMillis(3000);
        banner.waveView.setWaterLevel(0);
        banner.waveView.start();
        banner.waveView.setOnFinishUpdateListener(new WaterFinishListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
