/*
 * Turns the raw server response into PluginUpdateInfo, or throws UpdateException.
 */
package com.plugin.framework.updater;

/**
 * 解析服务器返回的数据
 * 
 */
public interface IParser {
    PluginUpdateInfo parse (String  content) throws UpdateException;
}
