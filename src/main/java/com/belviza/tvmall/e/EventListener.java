/*
 * Its one method takes no arguments, so listeners learn only that something happened.
 */
package com.belviza.tvmall.e;

/**
 * 事件监听器,和ValueListener状态不同,它只传递一个脉冲式事件
 */
public interface EventListener {

    void onEvent();
}
