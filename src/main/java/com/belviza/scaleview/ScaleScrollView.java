/*
 * Scales the size and margins of each XML child in generateLayoutParams. After inflation, it
 * scales its own padding and its content through ScaleHelper.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * ScrollView whose XML sizes are px of the 1920x1080 design, scaled to the screen.
 */
public class ScaleScrollView extends ScrollView {

	public ScaleScrollView(Context context) {
		super(context);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		FrameLayout.LayoutParams params = super.generateLayoutParams(attrs);
		ScaleHelper.getInstance().scaleLayoutParams(params);
		return params;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ScaleHelper.getInstance().scaleInflated(this);
	}
}
