package com.belviza.tvmall.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ViewScaler {

	public static void scaleUp(View view) {
		View focused = view;
		if (focused != null) {
			scaleToSize(view, focused.getWidth(), focused.getHeight());
		}
	}

	public static void scaleToSize(View view, float l, float t) {
		if (view != null) {
			// Animates from 20px under the target size up to the target. Width 200 and l 200 give
			// 0.9 to 1.0.
			float l1 = (l - 20.0f)/ (float) (view.getWidth());
			float l2 = l / (float) (view.getWidth());
			float t1 = (t - 20.0f)/ (float) (view.getHeight());
			float t2 = t / (float) (view.getHeight());

			startScaleAnimation(view, l1, l2, t1, t2);
		}
	}

	public static void startScaleAnimation(View view, float l1, float l2,
			float t1, float t2) {
		if (view != null) {
			// Pivot is in absolute pixels at the view's center, shifted by its translation.
			Animation animation = new ScaleAnimation(l1, l2, t1, t2,
					view.getTranslationX() + view.getWidth() / 2,
					view.getTranslationY() + view.getHeight() / 2);
			animation.setDuration(30);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}

	}


	/**
	 * A short sideways shake telling that the focus is at the edge.
	 */
	public static void animateEdge(View view) {
		if (view != null) {
			Animation animation = new TranslateAnimation(0, 10, 0, 0);
			animation.setInterpolator(new CycleInterpolator(2));
			animation.setDuration(300);
			view.startAnimation(animation);
		}
	}
}
