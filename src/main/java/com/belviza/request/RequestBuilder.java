/*
 * Collects the method, url, listeners, parser, headers and body for one request, and turns them
 * into a NetworkRequest in build(). The listener and parser setters are package-private and are
 * wired by BaseRequest.getBuilder. The url, method, headers and body setters are public for
 * subclasses to use in prepare.
 */
package com.belviza.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class RequestBuilder {

    private String url;

    /**
     * POST is passed to NetworkRequest unless setMethod is called.
     */
    private int method = Request.Method.POST;

    private Response.Listener responseListener;

    private ResponseParser parser;

    private Response.ErrorListener errorListener;

    private Map<String, String> headers;

    private String body;

    /**
     * Each call creates a new NetworkRequest from the current field values, so one builder can
     * produce several requests. Headers are copied into the request, but the parser and listeners
     * are shared references. A url that was never set is passed on as null.
     */
    NetworkRequest build() {
        NetworkRequest result = new NetworkRequest(method, url, responseListener, errorListener);
        result.setParser(parser);
        result.setHeaders(headers);
        result.setBody(body);
        return result;
    }

    /**
     * 设置请求方法
     *
     * @param method get post
     * @return 当前构造器对象
     */
    public RequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    /**
     * 设置请求接口错误回调
     *
     * @param errorListener 回调接口
     */
    RequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * 设置请求响应回调
     *
     * @param responseListener 回调接口
     */
    RequestBuilder setResponseListener(Response.Listener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    RequestBuilder setParser(ResponseParser parser) {
        this.parser = parser;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }
}
