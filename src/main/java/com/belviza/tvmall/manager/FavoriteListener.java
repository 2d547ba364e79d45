/*
 * Progress callbacks for FavoriteManager.setFavorite, invoked from FavoriteTask before and after
 * the update.
 */
package com.belviza.tvmall.manager;

/**
 * 收藏夹结果监听接口
 */
public interface FavoriteListener {
	void onStart();
	void onResult(boolean result);
}
