/*
 * When a home view gains focus, this listener records it as the pending view, scrolls home back to
 * the left edge, and posts the shadow move so it runs later.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

class HomeFocusScrollListener implements View.OnFocusChangeListener {
	final HomeFragment fragment;

	HomeFocusScrollListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if (focused) {
			fragment.pendingFocusView = view;
			view.post(new HomeFocusPostTask(this, view));
			fragment.scrollView.smoothScrollTo(0, 0);
		}
	}
}
