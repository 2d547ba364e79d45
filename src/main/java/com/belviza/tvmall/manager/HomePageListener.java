/*
 * Single listener set on HomePageManager and called by HomePageCallback.
 */
package com.belviza.tvmall.manager;

/**
 * 主页加载回调接口，onLoaded表示加载成功，onError表示加载失败
 */
public interface HomePageListener {
	void onLoaded();
	void onError();
}
