package com.belviza.tvmall.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ViewScaler {

	public static void scaleUp(View view) {
		if (view != null) {
			scaleToSize(view, view.getWidth(), view.getHeight());
		}
	}

	public static void scaleToSize(View view, float width, float height) {
		if (view != null) {
			// Animates from 20px under the target size up to the target. Width 200 and target width
			// 200 give 0.9 to 1.0.
			float fromX = (width - 20.0f)/ view.getWidth();
			float toX = width / view.getWidth();
			float fromY = (height - 20.0f)/ view.getHeight();
			float toY = height / view.getHeight();

			startScaleAnimation(view, fromX, toX, fromY, toY);
		}
	}

	public static void startScaleAnimation(View view, float fromX, float toX,
			float fromY, float toY) {
		if (view != null) {
			// Pivot is in absolute pixels at the view's center, shifted by its translation.
			Animation animation = new ScaleAnimation(fromX, toX, fromY, toY,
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
