/*
 * Callback with no arguments for reporting that a view went away.
 */
package com.belviza.tvmall.widget;

/**
 * 视图消失监听器
 */
public interface OnDismissListener {
    void onDismiss();
}
