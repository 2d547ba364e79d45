/*
 * Holds one lazily created Volley RequestQueue for the process. init must run with a Context
 * before add does anything, and requests added earlier are neither queued nor reported.
 */
package com.belviza.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley管理类，使用之前需要调用{@link RequestManager#init}方法进行volley的初始化。
 */
public class RequestManager {

    private static RequestManager instance;

    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null)
                    instance = new RequestManager();
            }
        }
        return instance;
    }

    /**
     * 初始化volley，使用前必须先调用此方法
     *
     * @param context android context
     */
    public synchronized void init(Context context) {

        if (context == null) throw new IllegalArgumentException("Volley initialize failed. parameter is null");

        // Repeated init calls keep the first queue and ignore the new context.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * 添加一个请求
     *
     * @param request 请求实例
     * @param <T>     数据
     */
    public <T> void add(Request<T> request) {
        // Before init the request is dropped without calling either of its listeners.
        if (requestQueue != null)
            requestQueue.add(request);
    }
}
