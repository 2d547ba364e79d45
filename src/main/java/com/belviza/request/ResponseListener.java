package com.belviza.request;

/**
 * Receives BaseRequest results. If no listener is set, both outcomes are dropped.
 */
public interface ResponseListener<T> {
    /**
     * 当出现错误时回调
     *
     * @param error 错误对象
     */
    void onError(Exception error);

    /**
     * 当成功时回调
     *
     * @param result {@link T}类型数据
     */
    void onSuccess(T result);

}
