/*
 * Immutable set of update-check settings made only through Builder: the builder collects values in
 * its fields, and build copies them into the final fields of a new instance. CheckUpdateTask reads
 * the URL, method, headers and parser, and UpdateEngine reads the auto-update flag. Nothing is
 * validated at build time; an invalid URL is first rejected when the check runs.
 */
package com.plugin.framework.updater;

import android.content.Context;

import java.util.Map;

/**
 * 检查更新的参数设定类，它需要通过Builder的Pattern来创建实例.<br/>
 */
public final class UpdateOptions {

    private final boolean mAutoUpdate;
    private final Context mContext;
    private final String mCheckUrl;
    /**
     * Package-visible method names; CheckUpdateTask compares the stored method against METHOD_POST
     * with equals, so only this exact string selects POST.
     */
    static final String METHOD_POST = "POST";
    static final String METHOD_GET = "GET";
    private final String mRequestMethod;
    /**
     * The maps are the same instances given to the builder, so later changes the caller makes to
     * them are visible through these getters.
     */
    private final Map<String, String> mPostParams;
    private final Map<String, String> mHeaders;
    private final IParser mParser;

    /**
     * Copies each builder field once, so later builder calls do not affect an instance already
     * built, and one builder can produce several instances.
     */
    private UpdateOptions(Builder builder) {
        this.mAutoUpdate = builder.autoUpdate;
        this.mCheckUrl = builder.checkUrl;
        this.mContext = builder.context;
        this.mHeaders = builder.headers;
        this.mPostParams = builder.postParams;
        this.mRequestMethod = builder.requestMethod;
        this.mParser = builder.parser;
    }

    /**
     * 是否自动更新
     */
    public boolean shouldAutoUpdate() {
        return mAutoUpdate;
    }

    /**
     * 获取用于检查更新的URL地址
     */
    public String getCheckUrl() {
        return mCheckUrl;
    }

    /**
     * 获取上下文对象
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取请求的提交方式
     */
    public String getRequestMethod() {
        // Returns null when none of setRequestMethod, doGet or doPost was called, which the check
        // treats as GET.
        return mRequestMethod;
    }

    /**
     * 获取Post的参数
     * 
     * @return A map of post params or null.
     */
    public Map<String, String> getPostParams() {
        return mPostParams;
    }

    /**
     * 获取Http协议的头
     * 
     * @return header map
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * 获取数据解析器
     * 
     * @return a parser of interface {@link IParser}
     */
    public IParser getParser() {
        // May be null, in which case CheckUpdateTask falls back to DefaultUpdateParser.
        return mParser;
    }

    /**
     * {@link com.plugin.framework.updater.UpdateOptions} 参数建造类
     */
    public static class Builder {
        /**
         * autoUpdate defaults to false, so a found update is only reported, not downloaded, unless
         * autoUpdate(true) is set.
         */
        private boolean autoUpdate = false;
        private String checkUrl = null;
        private Context context = null;
        private String requestMethod;
        private Map<String, String> postParams;
        private Map<String, String> headers;
        private IParser parser;

        /**
         * 构造方法
         */
        public Builder(Context context) {
            // Keeps the application context instead of the one passed in, so the options never
            // hold an Activity; a null context throws NullPointerException here.
            this.context = context.getApplicationContext();
        }

        /**
         * 设置启动自动更新
         * 
         * @param autoUpdate
         *            是否自动更新，默认为false。
         */
        public Builder autoUpdate(boolean autoUpdate) {
            this.autoUpdate = autoUpdate;
            return this;
        }

        /**
         * 设置更新检查的URL地址
         * 
         * @param checkUrl
         *            更新检查的URL
         */
        public Builder checkUrl(String checkUrl) {
            this.checkUrl = checkUrl;
            return this;
        }

        /**
         * 添加Http协议头
         * 
         * @param headers
         */
        public Builder addHttpHeaders(Map<String, String> headers) {
            // Replaces any earlier header map rather than merging, so only the last call's headers
            // are sent.
            this.headers = headers;
            return this;
        }

        /**
         * Sets the params for the http Post
         * 
         * @param params
         *            A map with post params.
         */
        public Builder setPostParams(Map<String, String> params) {
            this.postParams = params;
            return this;
        }

        /**
         * Set the http request method, just as {@link UpdateOptions#METHOD_GET} or {@link UpdateOptions#METHOD_POST}.
         * 
         * @param method
         *            String.
         */
        public Builder setRequestMethod(String method) {
            // Stored as given with no check; a value other than METHOD_POST, including lowercase
            // "post", results in a GET.
            this.requestMethod = method;
            return this;
        }

        /**
         * Function equals {@link #setRequestMethod(String)}
         */
        public Builder doGet() {
            this.requestMethod = UpdateOptions.METHOD_GET;
            return this;
        }

        /**
         * Function equals {@link #setRequestMethod(String)}
         */
        public Builder doPost() {
            this.requestMethod = UpdateOptions.METHOD_POST;
            return this;
        }

        /**
         * 设置数据解析器，你可以根据你们后台返回的数据自定义
         * 
         * @param parser
         *            设置数据解析器，继承 {@link IParser}接口
         */
        public Builder setParser(IParser parser) {
            this.parser = parser;
            return this;
        }

        /**
         * 构建一个{@link UpdateOptions}对象
         */
        public UpdateOptions build() {
            return new UpdateOptions(this);
        }
    }

}
