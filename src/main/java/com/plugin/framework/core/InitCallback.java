/*
 * Result of PluginAgent.init; each call fires at most one of these.
 */
package com.plugin.framework.core;

/**
 * PIF初始化回掉，在这里面可以实现作自己需要的操作
 */
public interface InitCallback {

	void onFinish();

	void onError(Throwable e);

}
