/*
 * Single-method callback that receives a boolean installed flag through onPluginUpdated.
 */
package com.belviza.tvmall.activity;

public interface VisibilityCallback {
    void onPluginUpdated(boolean installed);
}
