/*
 * Keeps one shared banner result and requests it by resource ID. loadBanner clears the previous
 * result, then BannerCallback fills bannerInfo and notifies the listener when a usable response
 * arrives.
 */
package com.belviza.tvmall.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.entity.Banner;
import com.belviza.tvmall.entity.Coupon;

/**
 * 广告应用业务逻辑控制器
 * 
 * 按资源ID异步加载广告信息。
 * 
 * 使用方法：BannerManager.getInstance().loadBanner(context, resourceId, listener)
 */
public class BannerManager {

	Coupon bannerInfo;

	private static BannerManager instance;

	private BannerManager() {
	}

	public static BannerManager getInstance() {
		if (instance == null) {
			synchronized (BannerManager.class) {
				if (instance == null) {
					instance = new BannerManager();
				}
			}
		}
		return instance;
	}

	public void loadBanner(Context context, String code, BannerListener listener) {
		// Cleared first so getBannerInfo returns null while a request is pending or after it
		// fails.
		bannerInfo = null;
		if (TextUtils.isEmpty(code)) {
			if (listener != null) {
				listener.onEmpty();
			}
			return;
		}

		GenericTask task = new GenericTask(context);
		// The code is appended as given, without URL encoding.
		task.getBuilder().setUrl(ApiUrls.getBannerUrl() + "?resourceId=" + code);
		task.setType(Banner.class).setListener(new BannerCallback(this, listener)).execute();
	}

	public void setBannerInfo(Coupon bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

	public Coupon getBannerInfo() {
		return bannerInfo;
	}

}
