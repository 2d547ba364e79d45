/*
 * Every child parsed from XML passes through generateLayoutParams, where ScaleHelper scales its
 * size and margins. onFinishInflate then scales the padding and text of this layout and of the
 * views inside it.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose XML sizes are px of the 1920x1080 design, scaled to the screen.
 */
public class ScaleLinearLayout extends LinearLayout {

	public ScaleLinearLayout(Context context) {
		super(context);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		LayoutParams params = super.generateLayoutParams(attrs);
		// A weighted child with a width or height of 0 keeps it at 0, since only sizes above 0 are
		// scaled, and the weight is not touched.
		ScaleHelper.getInstance().scaleLayoutParams(params);
		return params;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ScaleHelper.getInstance().scaleInflated(this);
	}
}
