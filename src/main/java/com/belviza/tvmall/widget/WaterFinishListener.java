package com.belviza.tvmall.widget;

class WaterFinishListener implements OnFinishUpdateListener {

    final BannerSlideInListener slideInListener;

    WaterFinishListener(BannerSlideInListener slideInListener) {
        this.slideInListener = slideInListener;
    }

    @Override
    public void onFinishUpdate() {
        // Starts the slide-out on tipsParent; BannerHideListener hides the panel when it ends.
        slideInListener.banner.tipsParent.startAnimation(slideInListener.slideOut);
    }
}
