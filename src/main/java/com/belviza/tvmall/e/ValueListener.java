/*
 * Receives state changes: an on/off toggle and a new index, through separate methods.
 */
package com.belviza.tvmall.e;

/**
 * 状态监听器
 */
public interface ValueListener {

    void onToggled(boolean on);

    void onIndexChanged(int index);
}
