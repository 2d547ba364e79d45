/*
 * Base for typed HTTP requests. One object acts as Volley's success listener, its error listener
 * and the response parser, and it forwards outcomes to an optional ResponseListener. A subclass
 * fills in the shared RequestBuilder from prepare() by way of getBuilder(). execute() then builds
 * a NetworkRequest from that builder and queues it on RequestManager.
 */
package com.belviza.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求基类，同时作为响应回调、错误回调和响应解析器
 */
public abstract class BaseRequest<T> implements Response.ErrorListener, Response.Listener<T>, ResponseParser<T> {

    private ResponseListener<T> listener;
    private RequestBuilder builder;

    /**
     * 设置响应回调
     *
     * @param listener 回调接口
     * @return 当前对象
     */
    public BaseRequest<T> setListener(ResponseListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 执行该请求。
     */
    public void execute() {
        // prepare must run before build so that the subclass has set the url, headers and body.
        // execute reads the builder field directly, so prepare has to have called getBuilder.
        prepare();
        NetworkRequest request = builder.build();
        RequestManager.getInstance().add(request);
    }

    public abstract void prepare();

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no listener set, results and errors are dropped silently.
        if (this.listener != null)
            listener.onError(error);
    }

    @Override
    public void onResponse(T response) {
        if (this.listener != null)
            listener.onSuccess(response);
    }

    public RequestBuilder getBuilder() {
        // The builder is created once and reused. Every later execute builds a new request from
        // whatever state it holds by then.
        if (builder == null)
            builder = new RequestBuilder()
                    .setResponseListener(this)
                    .setErrorListener(this)
                    .setParser(this);
        return builder;
    }
}
