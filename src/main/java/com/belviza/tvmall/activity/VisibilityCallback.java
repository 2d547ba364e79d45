package com.belviza.tvmall.activity;

public interface VisibilityCallback {
    void onVisibilityChanged(boolean isVisible);
}
