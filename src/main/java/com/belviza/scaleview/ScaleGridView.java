/*
 * Unlike the scale layouts, it does not override generateLayoutParams, so it scales only itself:
 * its padding, plus its layout params if it has any when inflation finishes.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView whose XML padding is px of the 1920x1080 design; the adapters size their cells.
 */
public class ScaleGridView extends GridView {

	public ScaleGridView(Context context) {
		super(context);
	}

	public ScaleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ScaleHelper.getInstance().scaleView(this);
	}
}
