package com.belviza.tvmall.e;

/**
 * 刷新观察者
 */
public interface RefreshListener {
    /**
     * 刷新
     */
    void onRefresh(); 
}
