/*
 * Hides a banner's tip panel when its animation ends and leaves the switcher on child 1.
 */
package com.belviza.tvmall.widget;

import android.view.View;
import android.view.animation.Animation;

class BannerHideListener implements Animation.AnimationListener {

    final BannerView banner;

    BannerHideListener(BannerView bannerView) {
        banner = bannerView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        banner.tipsParent.setVisibility(View.GONE);
        // The check skips setDisplayedChild when child 1 already shows, so the switcher is not set
        // again.
        if (1 != banner.switcher.getDisplayedChild()) {
            banner.switcher.setDisplayedChild(1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
