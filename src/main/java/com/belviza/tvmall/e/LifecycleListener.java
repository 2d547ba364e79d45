package com.belviza.tvmall.e;

/**
 * 业务生命周期监听
 */
public interface LifecycleListener {
    /**
     * Moving on past the right edge; it takes no arguments.
     */
    void onNextPage();

    void onPreviousPage();
}
