/*
 * Receives the home page response, stores it on HomePageManager without a null check and reports
 * success or failure to the manager's single listener.
 */
package com.belviza.tvmall.manager;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.HomePage;

class HomePageCallback implements ResponseListener<HomePage> {
	final HomePageManager owner;
	HomePageCallback(HomePageManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(HomePage result) {
		owner.homePage = result;
		if (owner.listener != null) {
			owner.listener.onLoaded();
		}
	}

	@Override
	public void onError(Exception e) {
		if (owner.listener != null) {
			owner.listener.onError();
		}
	}

}
