package com.belviza.tvmall.widget;

class WaterFinishListener implements OnFinishUpdateListener {

    final BannerFlipListener flipListener;

    WaterFinishListener(BannerFlipListener banner) {
        flipListener = banner;
    }

    @Override
    public void onFinishUpdate() {
        // Restarts the same flip animation on tipsParent, closing the banner loop.
        flipListener.banner.tipsParent.startAnimation(flipListener.animation);
    }
}
