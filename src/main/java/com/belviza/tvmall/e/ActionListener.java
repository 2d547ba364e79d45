/*
 * Single-method callback for a triggered action; it carries no data.
 */
package com.belviza.tvmall.e;

/**
 * 动作监听
 */
public interface ActionListener {
    void onAction(); 
}
