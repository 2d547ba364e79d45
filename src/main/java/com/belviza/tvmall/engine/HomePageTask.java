/*
 * Requests the home page by POSTing the version last stored under the home page URL. A returned
 * page is saved to CacheManager and its version is recorded in LiveConfigStore, so the next
 * request tells the server what the client already holds. When the server sends no page,
 * CacheManager's copy is returned instead.
 */
package com.belviza.tvmall.engine;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.config.LiveConfigStore;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.HomePage;
import com.google.gson.Gson;

import java.util.Collections;

public class HomePageTask extends BaseEngineTask {

    private Context context;
    /**
     * The home page URL, used both as the request URL and as the LiveConfigStore key for the
     * stored version.
     */
    private String configKey;

    public HomePageTask(Context context) {
        super(context);
        this.context = context;
        this.configKey = ApiUrls.getHomepageUrl();
    }

    @Override
    public Object parse(NetworkResponse response, String content) {
        // Returns a new HomePage, or when none arrives, whatever CacheManager holds.
        return parseHomePage(response, content)
        ;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Clears the stored version on errors of type ParseError.
        if (error != null && error instanceof ParseError) {
            LiveConfigStore.getInstance(context).putValue(configKey, "");
        }
    }

    public HomePage parseHomePage(NetworkResponse response, String content) {

        // Null for any non-zero code or missing data, which here means reuse the cache.
        HomePage homePage = (HomePage) super.parse(response, content);

        if (homePage != null) {
            //有更新,保存到缓存
            CacheManager.getInstance()
                        .saveHomePage(homePage);

            //保存版本信息到config
            LiveConfigStore.getInstance(context)
                           .putValue(configKey,
                                     homePage.getVersion());

        } else {
            //读取缓存
            homePage = CacheManager.getInstance()
                                   .getHomePage();
        }
        return homePage;
    }

    @Override
    public void prepare() {
        // Empty after a ParseError reset until the next successful page is stored.
        String version = LiveConfigStore.getInstance(context)
                                        .getValue(configKey);

        // The body is Gson output, for example {"version":"12"}; a null version is omitted.
        getBuilder().setMethod(Request.Method.POST)
                    .setUrl(ApiUrls.getHomepageUrl())
                    .setBody(new Gson().toJson(Collections.singletonMap("version", version)));
    }

    @Override
    public Class<HomePage> getResponseClass() {
        return HomePage.class;
    }


}
