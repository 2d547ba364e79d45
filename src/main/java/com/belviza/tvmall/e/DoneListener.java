/*
 * Single-method callback signalling completion; it passes back no result.
 */
package com.belviza.tvmall.e;

/**
 * 事件完成监听器
 */
public interface DoneListener {
    void onDone();
}
