/*
 * Receives coupon load results and stores each one, or null, in the BannerManager singleton. A
 * loaded coupon is then attached to the current video's description and shown in the bottom
 * banner, which replaces the bottom tip image. This happens only when a current video and its
 * description both exist.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.entity.GoodDescription;
import com.belviza.tvmall.entity.Video;
import com.belviza.tvmall.manager.BannerListener;
import com.belviza.tvmall.manager.BannerManager;

class CouponCallbackImpl implements BannerListener {

    final PlayerFragment fragment;

    CouponCallbackImpl(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
        // An empty result only clears the stored banner info; the bottom banner and tip image keep
        // whatever state they had.
        BannerManager.getInstance().setBannerInfo(null);
    }

    @Override
    public void onLoaded(Coupon coupon) {
        BannerManager.getInstance().setBannerInfo(coupon);
        if (coupon != null) {
            Video video = fragment.playController.getCurrentVideo();
            if (video != null) {
                GoodDescription desc = video.getInfo();
                if (desc != null) {
                    PlayStatistics.getInstance(fragment.context).reportBannerRotateTime();
                    // The first coupon for a description is attached to it and bound through
                    // bindDescription. Later coupons go to showNextCoupon instead of a full
                    // rebind.
                    if (desc.getBannerInfo() == null) {
                        desc.setBannerInfo(coupon);
                        fragment.bottomBanner.bindDescription(desc);
                    } else {
                        fragment.bottomBanner.showNextCoupon(coupon);
                    }
                    fragment.bottomBanner.setVisibility(View.VISIBLE);
                    fragment.bottomTipImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
