/*
 * Holds one Coupon as banner data, which is read and replaced through a single getter and setter
 * pair.
 */
package com.belviza.tvmall.entity;

public class Banner {

    private Coupon bannerInfo;

    public Coupon getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(Coupon bannerInfo) {
        this.bannerInfo = bannerInfo;
    }


}
