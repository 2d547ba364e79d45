/*
 * Every text size goes through the two-argument setTextSize, which scales the number. The
 * constructor sends the size TextView read from XML through it once more.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text sizes, whatever the unit, are px of the 1920x1080 design.
 */
public class ScaleNewTextView extends TextView {

	public ScaleNewTextView(Context context) {
		this(context, null, 0);
	}

	public ScaleNewTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleNewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// getTextSize is already scaled here, so each later setTextSize call must pass a design
		// size or it is scaled a second time.
		setTextSize(getTextSize());
	}

	@Override
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		// The unit passed in is kept; only the number is scaled.
		super.setTextSize(unit, ScaleHelper.getInstance().scaleTextSize(size));
	}
}
