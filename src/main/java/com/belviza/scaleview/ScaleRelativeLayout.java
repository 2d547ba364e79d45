/*
 * Scales the layout params of XML children in generateLayoutParams, as the inflater creates them.
 * Then, in onFinishInflate, it scales its own padding and the views below it through ScaleHelper.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose XML sizes are px of the 1920x1080 design, scaled to the screen.
 */
public class ScaleRelativeLayout extends RelativeLayout {

	public ScaleRelativeLayout(Context context) {
		super(context);
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		LayoutParams params = super.generateLayoutParams(attrs);
		// Only sizes and margins change; the relative rules between children stay as written.
		ScaleHelper.getInstance().scaleLayoutParams(params);
		return params;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ScaleHelper.getInstance().scaleInflated(this);
	}
}
