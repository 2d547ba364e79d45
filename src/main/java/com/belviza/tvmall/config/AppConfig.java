/*
 * Singleton that keeps the app's settings. Display mode, play mode and definition are stored as
 * ints in the "TVMALL_CONFIG" preferences. The global config is fetched over the network instead.
 * fetchGlobalConfig posts a JSON body for the "global_config" document to the config endpoint.
 * ConfigResponseHandler then stores the parsed Config in the config field and broadcasts
 * "refresh", so getConfig returns null until that happens.
 */
package com.belviza.tvmall.config;

import android.content.Context;

import com.android.volley.Request;
import com.belviza.log.Logger;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.entity.Config;
import com.belviza.util.SharedPrefs;
import com.google.gson.Gson;

public class AppConfig {
    /**
     * Package-visible so that ConfigResponseHandler can read the context and set config.
     */
    Context context;
    Config config;
    private static AppConfig instance = null;
    private final SharedPrefs prefs;

    private AppConfig(Context context) {
        // Preferences are opened on the application context, and the context field keeps it too.
        this.prefs = new SharedPrefs(context.getApplicationContext(), "TVMALL_CONFIG");
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(context);
                }
            }
        }
        return instance;
    }

    public void fetchGlobalConfig() {
        if (context == null) {
            Logger.error("AppConfig", "context is null");
            return;
        }
        GenericTask task = new GenericTask(context);
        task.getBuilder().setUrl(ApiUrls.getConfigUrl());
        task.getBuilder().setMethod(Request.Method.POST);
        ConfigBody body = new ConfigBody(this);
        body.setDocument("global_config");
        // The current time in milliseconds gives each request a different version string.
        body.setVersion("" + System.currentTimeMillis());
        task.getBuilder().setBody(new Gson().toJson(body));
        task.setType(Config.class).setListener(new ConfigResponseHandler(this)).execute();
    }

    public void setDisplayMode(int mode) {
        prefs.putInt("display_mode", mode);
    }

    public int getDisplayMode() {
        return prefs.getInt("display_mode", 0);
    }

    public void setPlayMode(int mode) {
        prefs.putInt("play_mode", mode);
    }

    public int getPlayMode() {
        return prefs.getInt("play_mode", 0);
    }

    //清晰度
    public void setDefinition(int definition) {
        prefs.putInt("definition", definition);
    }

    public int getDefinition() {
        // If nothing is stored, the default is 6; the two mode getters above default to 0.
        return prefs.getInt("definition", 6);
    }

    public Config getConfig(){
        return config;
    }
}
