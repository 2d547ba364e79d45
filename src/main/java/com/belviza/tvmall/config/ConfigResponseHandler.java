/*
 * Receives the result of AppConfig's config request. Failures are logged; a Config or null result
 * is stored in AppConfig and announced through a local "refresh" broadcast.
 */
package com.belviza.tvmall.config;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belviza.log.Logger;
import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.Config;

class ConfigResponseHandler implements ResponseListener<Object> {
    final AppConfig config;

    ConfigResponseHandler(AppConfig config) {
        this.config = config;
    }

    @Override
    public void onError(Exception e) {
        Logger.error("AppConfig", "", e);
    }

    @Override
    public void onSuccess(Object o) {
        // Results of any other type are dropped, and no broadcast is sent.
        if (o==null || (o instanceof Config)) {
            config.config = (Config) o;
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(config.context);
            Intent intent = new Intent();
            intent.setAction("refresh");
            localBroadcastManager.sendBroadcastSync(intent);
        }
    }
}
