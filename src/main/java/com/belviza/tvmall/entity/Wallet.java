/*
 * The user's coupon wallet as the server returns it: a list of Coupon.
 */
package com.belviza.tvmall.entity;

import java.util.List;

public class Wallet {

    private List<Coupon> list;

    public List<Coupon> getList() {
        return list;
    }
}
