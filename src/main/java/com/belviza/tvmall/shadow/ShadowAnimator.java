/*
 * Moves and resizes a view from one ViewDesc to another over a given duration by running width,
 * height and translation animators together in one AnimatorSet. The size animators write layout
 * params through WidthUpdateListener and HeightUpdateListener.
 */
package com.belviza.tvmall.shadow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ShadowAnimator {

	public static void animate(View target, ViewDesc start, ViewDesc end,
			int duration) {
		if ((target instanceof ShadowImageView)
				&& (((ShadowImageView) target).isAutoShow())
				&& (target.getVisibility() != View.VISIBLE)) {
			target.setVisibility(View.VISIBLE);
		}

		// Equal start and end sizes turn the size listeners off. The view is then set to the start
		// size once instead, and only if its current size differs.
		boolean skipResize = start.height == end.height
				&& start.width == end.width;
		if (skipResize && (target.getWidth() != start.width || target.getHeight() != start.height)) {
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			lp.width = start.width;
			lp.height = start.height;
			target.setLayoutParams(lp);
		}
		AnimatorSet set = new AnimatorSet();
		ValueAnimator widthAnimator = ValueAnimator.ofInt(start.width, end.width);
		ValueAnimator heightAnimator = ValueAnimator.ofInt(start.height, end.height);
		// x and y drive translationX/Y, so they are offsets from the view's laid-out position.
		ObjectAnimator xAnimator = ObjectAnimator.ofFloat(target,
				"translationX", start.x, end.x);
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(target,
				"translationY", start.y, end.y);
		widthAnimator.addUpdateListener(new WidthUpdateListener(skipResize, target));
		heightAnimator.addUpdateListener(new HeightUpdateListener(skipResize, target));
		set.playTogether(widthAnimator, heightAnimator, xAnimator, yAnimator);
		set.setDuration(duration).start();
	}

}
