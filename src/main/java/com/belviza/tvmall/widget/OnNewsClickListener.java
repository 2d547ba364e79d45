/*
 * Receives the clicked view together with the news item it showed.
 */
package com.belviza.tvmall.widget;

import android.view.View;

import com.belviza.tvmall.entity.NewsContent;

/**
 * 消息点击监听器
 */
public interface OnNewsClickListener {
    void onNewsClick(View view, NewsContent newsContent);
}
