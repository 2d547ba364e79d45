/*
 * One shared instance holds the two ratios. init computes them from the display; if init was never
 * called, getInstance creates an instance with ratio 1, which leaves every size unchanged. The
 * scale containers call scaleLayoutParams from generateLayoutParams for each XML child and
 * scaleInflated from onFinishInflate, and scaledViews records which views already had padding and
 * text scaled.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales sizes given in px of a 1920x1080 design to the screen. Widths and all single sizes follow
 * the screen width; heights follow the screen height, where a 672 px high screen (720 less a
 * system bar) counts as 720.
 */
public class ScaleHelper {
	public static final float DESIGN_WIDTH = 1920f;
	public static final float DESIGN_HEIGHT = 1080f;

	private static ScaleHelper instance;
	private float ratioX = 1f;
	private float ratioY = 1f;
	private final Set<View> scaledViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int height = metrics.heightPixels == 672 ? 720 : metrics.heightPixels;
		// The new instance replaces the old one, and any views scaled before init were scaled with
		// ratio 1.
		instance = new ScaleHelper();
		instance.ratioX = metrics.widthPixels / DESIGN_WIDTH;
		instance.ratioY = height / DESIGN_HEIGHT;
	}

	public static ScaleHelper getInstance() {
		if (instance == null) {
			instance = new ScaleHelper();
		}
		return instance;
	}

	public int scaleWidth(int px) {
		// Example: on a 1280 px wide screen ratioX is 0.667, so 300 design px become 200.
		return Math.round(px * ratioX);
	}

	public int scaleHeight(int px) {
		return Math.round(px * ratioY);
	}

	public int scaleX(int px) {
		return scaleWidth(px);
	}

	public int scaleY(int px) {
		return scaleHeight(px);
	}

	/**
	 * Text sizes also use the width ratio: 36 px on a 1280 px wide screen become 24.
	 */
	public int scale(float size) {
		return Math.round(size * ratioX);
	}

	public int scaleSize(float size) {
		return scale(size);
	}

	public int scaleTextSize(float size) {
		return scale(size);
	}

	public int scaleFloat(float size) {
		return scale(size);
	}

	/**
	 * Scales a view's padding and text size once, and its layout params if it has them then.
	 */
	public void scaleView(View view) {
		// Membership is read before scaleContent adds the view, so the layout params are scaled
		// only on the first call.
		boolean first = !scaledViews.contains(view);
		scaleContent(view);
		if (first && view.getLayoutParams() != null) {
			scaleLayoutParams(view.getLayoutParams());
		}
	}

	private void scaleContent(View view) {
		// Scaling twice would compound: padding of 30 at ratio 0.667 would end at 13 instead of
		// 20.
		if (!scaledViews.add(view)) {
			return;
		}
		view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
				scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
		// ScaleNewTextView scales its own text size in setTextSize, so scaling it here would scale
		// it twice.
		if (view instanceof TextView && !(view instanceof ScaleNewTextView)) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(textView.getTextSize()));
		}
	}

	/**
	 * Scales sizes above 0 (not MATCH_PARENT or WRAP_CONTENT) and the margins.
	 */
	public void scaleLayoutParams(ViewGroup.LayoutParams params) {
		// MATCH_PARENT and WRAP_CONTENT are negative, and 0 is left as it is.
		if (params.width > 0) {
			params.width = scaleWidth(params.width);
		}
		if (params.height > 0) {
			params.height = scaleHeight(params.height);
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			margins.leftMargin = scaleWidth(margins.leftMargin);
			margins.rightMargin = scaleWidth(margins.rightMargin);
			margins.topMargin = scaleHeight(margins.topMargin);
			margins.bottomMargin = scaleHeight(margins.bottomMargin);
		}
	}

	/**
	 * Called by a scale container once it is inflated: scales its own padding and its descendants
	 * down to the next scale containers, which scale their own. Its children got their layout
	 * params scaled in its generateLayoutParams; children of plain groups get them scaled here.
	 */
	void scaleInflated(ViewGroup container) {
		scaleContent(container);
		// false because this container's own generateLayoutParams has already scaled the params of
		// its direct children.
		scaleChildren(container, false);
	}

	private void scaleChildren(ViewGroup group, boolean withParams) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (withParams && child.getLayoutParams() != null) {
				scaleLayoutParams(child.getLayoutParams());
			}
			scaleContent(child);
			// Nested scale containers are not entered: their children's params were scaled by
			// their own generateLayoutParams, and scaleLayoutParams has no guard, so walking in
			// would scale them again.
			if (child instanceof ViewGroup && !isScaleContainer(child)) {
				scaleChildren((ViewGroup) child, true);
			}
		}
	}

	private static boolean isScaleContainer(View view) {
		return view instanceof ScaleRelativeLayout || view instanceof ScaleFrameLayout
				|| view instanceof ScaleLinearLayout || view instanceof ScaleScrollView;
	}
}
