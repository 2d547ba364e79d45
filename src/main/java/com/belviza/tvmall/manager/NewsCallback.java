/*
 * Wraps the caller's listener for NewsManager.loadNews: a News result is stored on the manager
 * before it is forwarded. An error reaches the caller as onError, and so does a non-News result,
 * carrying a no data exception.
 */
package com.belviza.tvmall.manager;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.News;

class NewsCallback implements ResponseListener<Object> {
	final NewsManager manager;
	final ResponseListener listener;

	NewsCallback(NewsManager manager, ResponseListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onError(Exception e) {
		if (listener != null) {
			listener.onError(e);
		}
	}

	@Override
	public void onSuccess(Object result) {
		if (result == null || !(result instanceof News)) {
			if (listener != null) {
				listener.onError(new Exception("no data"));
			}
		} else {
			manager.news = (News) result;
			if (listener != null) {
				listener.onSuccess(result);
			}
		}
	}
}
