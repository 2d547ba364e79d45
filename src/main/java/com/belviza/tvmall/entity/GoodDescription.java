/*
 * Display data for one item: prices kept as strings, name and description texts, a banner and
 * coupon reference, contact fields and two visibility flags. It is Serializable so it can travel
 * inside a Video, which holds one as its info. The flags are read through showBanner() and
 * showImg() rather than is-prefixed getters. title, bannerWords, qrCodeUrl and originalPrice have
 * getters but no setters.
 */
package com.belviza.tvmall.entity;

import java.io.Serializable;

public class GoodDescription implements Serializable {

    /**
     * Both prices are strings, so any formatting or currency text is kept exactly as received and
     * no arithmetic is done here.
     */
    private String discountPrice;
    private String description;
    private String name;
    private String banner;
    private String coupon;
    private int wonderfulStart;
    /**
     * This field is not transient, so serializing a GoodDescription also serializes this Coupon,
     * which must then be Serializable itself.
     */
    private Coupon bannerInfo;
    private String number;
    private String phone;
    private boolean showImg;
    private boolean showBanner;
    private String title;
    private String bannerWords;
    private String qrCodeUrl;
    private String originalPrice;


    public String getTitle() {
        return title;
    }

    public String getBannerWords() {
        return bannerWords;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getBanner() {
        return banner;
    }

    public Coupon getBannerInfo() {
        return bannerInfo;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public int getWonderfulStart() {
        return wonderfulStart;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBannerInfo(Coupon bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }

    public void setWonderfulStart(int wonderfulStart) {
        this.wonderfulStart = wonderfulStart;
    }

    /**
     * Getter for the showBanner flag, which stays false until setShowBanner(true) is called.
     */
    public boolean showBanner(){
        return showBanner;
    }

    /**
     * Getter for the showImg flag, which stays false until setShowImg(true) is called.
     */
    public boolean showImg(){
        return showImg;
    }

    /**
     * Lists the fields up to showBanner only; title, bannerWords, qrCodeUrl and originalPrice do
     * not appear in the output.
     */
    @Override
    public String toString() {
        return "GoodDescription{" +
                "discountPrice='" + discountPrice + '\'' +
                ", description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", banner='" + banner + '\'' +
                ", coupon='" + coupon + '\'' +
                ", wonderfulStart=" + wonderfulStart +
                ", bannerInfo=" + bannerInfo +
                ", number='" + number + '\'' +
                ", phone='" + phone + '\'' +
                ", showImg=" + showImg +
                ", showBanner=" + showBanner +
                '}';
    }
}
