/*
 * Callbacks from BannerManager.loadBanner for a loaded banner or an empty resource ID.
 */
package com.belviza.tvmall.manager;

import com.belviza.tvmall.entity.Coupon;

/**
 * 广告加载回调接口，onLoaded表示广告正确加载，onEmpty表示广告资源ID为空
 */
public interface BannerListener {
	void onLoaded(Coupon bannerInfo);
	void onEmpty();
}
