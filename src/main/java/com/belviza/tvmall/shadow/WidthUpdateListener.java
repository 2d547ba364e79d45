/*
 * Animation update listener that writes each animated Integer into the target view's layout width,
 * paired with HeightUpdateListener in ShadowAnimator.
 */
package com.belviza.tvmall.shadow;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	final boolean skipResize;
	final View targetView;
	WidthUpdateListener(boolean skipResize, View targetView) {
		this.skipResize = skipResize;
		this.targetView = targetView;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Off when start and end sizes match, since ShadowAnimator then sets the size once
		// beforehand.
		if(!skipResize) {
			ViewGroup.LayoutParams lp = targetView.getLayoutParams();
			lp.width = ((Integer)animation.getAnimatedValue()).intValue();
			targetView.setLayoutParams(lp);
		}
	}

}
