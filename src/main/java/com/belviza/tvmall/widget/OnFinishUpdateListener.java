/*
 * Declares one no-argument callback, onFinishUpdate, with no return value.
 */
package com.belviza.tvmall.widget;

/**
 * 更新完成监听器
 */
public interface OnFinishUpdateListener {
    
    void onFinishUpdate();
    
}
