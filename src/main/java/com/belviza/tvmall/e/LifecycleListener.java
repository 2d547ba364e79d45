package com.belviza.tvmall.e;

/**
 * 业务生命周期监听
 */
public interface LifecycleListener {
    /**
     * Start notice for a business unit; it takes no arguments.
     */
    void onStart();

    void onStop();
}
