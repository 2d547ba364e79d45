/*
 * checkUpdate builds a POST to the plugin URL, hands the reply body to this object as the IParser,
 * and lets UpdateEngine run the check. The engine's callbacks map to PluginUpdateListener codes:
 * onUpdateReturned gives 1 when hasUpdate is true, else 0, and onError always gives 2 with no
 * info. Both callbacks call the listener stored by checkUpdate, so it must be non-null.
 */
package com.belviza.tvmall.update;

import android.content.Context;

import com.belviza.tvmall.config.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.plugin.framework.PluginUtil;
import com.plugin.framework.updater.IParser;
import com.plugin.framework.updater.PluginUpdateInfo;
import com.plugin.framework.updater.UpdateEngine;
import com.plugin.framework.updater.UpdateException;
import com.plugin.framework.updater.UpdateOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the plugin endpoint through the framework's UpdateEngine, sending the installed plugin's
 * version code; the answer is the usual {code, data} envelope with the PluginUpdateInfo fields.
 */
public class PluginUpdateAgent implements com.plugin.framework.updater.UpdateListener, IParser {
    private final Context context;
    private PluginUpdateListener listener;

    public PluginUpdateAgent(Context context) {
        this.context = context;
    }

    public void checkUpdate(PluginUpdateListener listener) {
        this.listener = listener;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("versionCode", String.valueOf(PluginUtil.getVersionCode()));
        UpdateOptions options = new UpdateOptions.Builder(context)
                .checkUrl(ApiUrls.getPluginUrl())
                .doPost()
                .addHttpHeaders(headers)
                .setParser(this)
                .build();
        new UpdateEngine(context).check(options, this);
    }

    @Override
    public PluginUpdateInfo parse(String content) throws UpdateException {
        try {
            // Each of these cases is a RuntimeException and becomes PARSE_ERROR with its cause:
            // malformed JSON, a body that isn't an object, a missing code field (get returns null,
            // so getAsInt throws), or a Gson failure.
            JsonObject json = JsonParser.parseString(content).getAsJsonObject();
            if (json.get("code").getAsInt() == 0 && json.get("data").isJsonObject()) {
                return new Gson().fromJson(json.get("data"), PluginUpdateInfo.class);
            }
        } catch (RuntimeException e) {
            throw new UpdateException(UpdateException.PARSE_ERROR, e);
        }
        // Reached when code isn't 0 or data isn't an object. For example, {"code":1,"data":null}
        // gives a JsonNull for data. The engine then sees a parse error with no cause.
        throw new UpdateException(UpdateException.PARSE_ERROR);
    }

    @Override
    public void onUpdateReturned(PluginUpdateInfo info) {
        listener.onPluginUpdateResult(info.isHasUpdate() ? 1 : 0, info);
    }

    @Override
    public void onError(Throwable throwable) {
        listener.onPluginUpdateResult(2, null);
    }
}
