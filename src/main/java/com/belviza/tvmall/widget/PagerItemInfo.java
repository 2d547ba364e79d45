/*
 * Holds one pager item's object, position, width factor, offset and scrolled flag.
 */
package com.belviza.tvmall.widget;

/**
 * 存储viewpage的信息
 */
class PagerItemInfo {

    Object object;

    boolean scrolled;

    int position;

    float widthFactor;

    float offset;

    PagerItemInfo() {
    }
}
