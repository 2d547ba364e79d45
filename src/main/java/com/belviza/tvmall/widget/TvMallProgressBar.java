/*
 * Each constructor chains to the three-argument one, which inflates view_progress_bar into this
 * frame.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.belviza.scaleview.ScaleFrameLayout;
import com.tvgoclub.tvmall.R;

public class TvMallProgressBar extends ScaleFrameLayout {
	
	public TvMallProgressBar(Context context) {
		this(context, null, 0);
	}
	
	public TvMallProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TvMallProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated views as children of this frame.
		layoutInflater.inflate(R.layout.view_progress_bar,
				this, true);
	}
}
