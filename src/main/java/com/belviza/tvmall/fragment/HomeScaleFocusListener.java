/*
 * Scales a home view up when it gains focus and back down when it loses it, so that it grows by a
 * scaled gap on each side. On focus it also records the view as pending, updates the shadow with
 * false, and scrolls home back to the left.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.log.Logger;
import com.belviza.gridbuilder.GridBuilder;
import com.tvgoclub.tvmall.R;

class HomeScaleFocusListener implements View.OnFocusChangeListener {
	final HomeFragment fragment;

	HomeScaleFocusListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		Logger.debug("HomeFragment",
				"mScaleS:" + (fragment.screenScaler == null));
		// Each dimension is read in pixels and passed through screenScaler. The factor is (w +
		// 2*gap) / w, so for example w = 300 and gap = 15 give 330 / 300 = 1.1.
		float gap = fragment.screenScaler.scaleX(fragment.getResources()
				.getDimensionPixelSize(R.dimen.p_20));
		float gapY = fragment.screenScaler.scaleY(fragment.getResources()
				.getDimensionPixelSize(R.dimen.p_20));
		float w = fragment.screenScaler.scaleX(fragment.getResources()
				.getDimensionPixelSize(R.dimen.p_363));
		float h = fragment.screenScaler.scaleY(fragment.getResources()
				.getDimensionPixelSize(R.dimen.p_242));
		if (focused) {
			fragment.pendingFocusView = view;
			fragment.updateShadow(view, false);
			GridBuilder.animateScale(view, 1.0F, 1.0F, (w + 2 * gap) / w,
					(h + 2 * gapY) / h);
			fragment.scrollView.smoothScrollTo(0, 0);
		} else {
			// Losing focus animates from the same enlarged factors back to 1, the reverse of the
			// focus animation.
			GridBuilder.animateScale(view, (w + 2 * gap) / w, (h + 2 * gapY) / h,
					1.0F, 1.0F);
		}
	}
}
