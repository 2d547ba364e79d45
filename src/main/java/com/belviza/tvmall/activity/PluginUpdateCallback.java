package com.belviza.tvmall.activity;

public interface PluginUpdateCallback {
    void onPluginUpdated(boolean installed);
}
