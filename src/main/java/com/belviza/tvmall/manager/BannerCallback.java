/*
 * Handles the banner request response: a Banner with non-null info is stored on the manager and
 * then passed to the listener. An error or an empty result is only logged, and the listener is not
 * called.
 */
package com.belviza.tvmall.manager;

import com.belviza.log.Logger;
import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.Banner;

class BannerCallback implements ResponseListener<Object> {

	final BannerManager manager;
	final BannerListener listener;

	BannerCallback(BannerManager manager, BannerListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onError(Exception e) {
		Logger.error("BannerManager", "", e);
	}

	@Override
	public void onSuccess(Object result) {
		if (result == null || !(result instanceof Banner) || ((Banner) result).getBannerInfo() == null) {
			Logger.warn("BannerManager", "no data");
			return;
		}

		manager.bannerInfo = ((Banner) result).getBannerInfo();
		if (listener != null) {
			listener.onLoaded(manager.bannerInfo);
		}
	}

}
