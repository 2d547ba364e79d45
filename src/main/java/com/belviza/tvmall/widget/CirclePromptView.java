/*
 * A round badge that inflates its own layout and shows a single digit in its text view.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belviza.scaleview.ScaleRelativeLayout;
import com.tvgoclub.tvmall.R;

/**
 * 圆形提示数字
 * 
 */
public class CirclePromptView extends ScaleRelativeLayout {

	/** 圆形提示数字 */
	private TextView numText;

	public CirclePromptView(Context context) {
		this(context, null);
	}

	public CirclePromptView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflating with attachToRoot true puts the layout under this view, so bindViews can then find
	 * the number text.
	 */
	public CirclePromptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_circle_prompt, this, true);
		bindViews();
	}

	private void bindViews() {
		numText = (TextView) findViewById(R.id.tv_circle_prompt_num);
	}

	/**
	 * 设置需要显示的数字
	 * 
	 * @param num
	 */
	public void setNum(int num) {
		// Only 1 to 9 are shown. 0, negatives and anything from 10 up leave the text empty; for
		// example, setNum(12) clears it.
		if (num >= 1 && num <= 9) {
			numText.setText(String.valueOf(num));
		} else {
			numText.setText("");
		}
	}

}
