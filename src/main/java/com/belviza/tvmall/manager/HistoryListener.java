/*
 * Progress callbacks for HistoryManager.recordWatch, invoked from HistoryTask around the update.
 */
package com.belviza.tvmall.manager;

/**
 * 播放历史结果监听接口
 */
public interface HistoryListener {
	void onStart();
	void onResult(boolean result);
}
