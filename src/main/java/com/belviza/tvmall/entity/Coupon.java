/*
 * Holds one coupon read from the server's answer. There are no setters or value constructor, so
 * its fields come only from parsing. It can be serialized, and copied with clone().
 */
package com.belviza.tvmall.entity;

import java.io.Serializable;

/**
 * A coupon: won in the lottery, shown on a video's banner and listed in the wallet.
 * surplusTime is the time left in ms when the server answered.
 */
public class Coupon implements Serializable, Cloneable {

    private String codeId;
    private String couponId;
    private String code;
    private String name;
    private String price;
    private String imgUrl;
    /**
     * A countdown taken when the answer arrived, not a deadline. To get the time left later,
     * subtract the ms that have passed since then: 60000 at receipt and 15000 ms later leaves
     * 45000.
     */
    private long surplusTime;

    public String getCodeId() {
        return codeId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field by field. Every field is a String or a long, so the copy
        // shares nothing that can change.
        return super.clone();
    }
}
