package com.plugin.framework.updater;

/**
 * 更新时，当查询完成时回调的接口 
 */
public interface UpdateListener {

    /**
     * 请求完成时回调。
     * 
     * @param returnInfo
     *            返回的插件更新信息
     */
    void onUpdateReturned(PluginUpdateInfo returnInfo);

    /**
     * 错误时回调。
     * 
     * @param throwable
     *            Throws an exception
     */
    void onError(Throwable throwable);
}
