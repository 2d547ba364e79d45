/*
 * Sets up process-wide services once when the application process starts. It records a static
 * instance, configures the logger, initializes ScaleHelper and AppInitializer with the application
 * context, builds the Fresco image pipeline on an OkHttp client, and then starts the request and
 * cache managers. On terminate it recycles theme bitmaps and asks ActivityStack to finish all
 * activities before calling System.exit.
 */
package com.belviza.tvmall.app;

import com.belviza.activity.ActivityStack;
import com.belviza.log.Logger;
import com.belviza.request.RequestManager;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.manager2.ThemeManager;
import com.belviza.tvmall.util.AppInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.plugin.framework.PluginApplication;
import com.squareup.okhttp.OkHttpClient;

public class MallApplication extends PluginApplication {
    private static MallApplication instance;

    /**
     * Returns null until onCreate has run, because the instance is only assigned there.
     */
    public static MallApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Logger.setTag("tvmall");
        Logger.setLevel(4);

        ScaleHelper.init(getApplicationContext());
        AppInitializer.init(getApplicationContext());
        OkHttpClient client = new OkHttpClient();

        // Fresco fetches images over the OkHttp client built just above.
        ImagePipelineConfig imageConfig = OkHttpImagePipelineConfigFactory
                .newBuilder(this, client)
                .build();
        Fresco.initialize(this, imageConfig);
        RequestManager.getInstance().init(this);
        CacheManager.init(this);
    }

    @Override
    public void onTerminate() {
        ThemeManager.getInstance(getApplicationContext()).recycleBitmap();
        ActivityStack.getInstance().finishAll();
        System.exit(0);
        super.onTerminate();
    }
}
