/*
 * Generic full-screen message dialog with up to two buttons. The setters only store the texts,
 * listeners and background flag. initViews and bindData apply them when the view is created, so
 * the setters must be called before showing. An empty label hides its button, and the left button
 * is also hidden when it has no listener. The back-key handler is installed only when an action
 * listener is set.
 */
package com.belviza.tvmall.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tvgoclub.tvmall.R;

public class FullScreenDialogFragment extends BaseDialogFragment {

	private TextView contentText;
	private Button leftButton;
	private Button rightButton;

	private String content;
	private String leftText;
	private String rightText;

	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;

	private View rootView;

	private boolean showBackground = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before initViews because initViews sets the background on this field, not on
		// its parameter.
		rootView = inflater.inflate(R.layout.dialog_full_screen, null);
		initViews(rootView);
		bindData();
		return rootView;
	}

	@Override
	protected void initViews(View view) {
		contentText = findView(view, R.id.tv_dialog_full_screen_content);
		leftButton = findView(view, R.id.btn_dialog_full_screen_left);
		rightButton = findView(view, R.id.btn_dialog_full_screen_right);

		// Defaults to true, so the background is drawn unless setShowBackground(false) is called
		// first.
		if (showBackground) {
			rootView.setBackgroundResource(R.mipmap.bg_dialog_full_screen);
		}

	}

	@Override
	protected void bindData() {
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
		if (!TextUtils.isEmpty(leftText)) {
			leftButton.setText(leftText);
		} else {
			// A null or empty label hides the button.
			leftButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(rightText)) {
			rightButton.setText(rightText);
		} else {
			rightButton.setVisibility(View.GONE);
		}

		if (leftClickListener != null) {
			leftButton.setOnClickListener(leftClickListener);
		} else {
			// The left button is also hidden without a listener. The right button stays visible
			// with a label even when it has no listener.
			leftButton.setVisibility(View.GONE);
		}
		if (rightClickListener != null)
			rightButton.setOnClickListener(rightClickListener);
		// The back-key handler is installed only when an action listener exists.
		if (actionListener != null)
			getDialog().setOnKeyListener(
					new FullScreenBackKeyListener(this));
	}

	/**
	 * Null or empty values count as absent, as bindData shows.
	 */
	public void setTexts(String content, String leftText, String rightText) {
		this.content = content;
		this.leftText = leftText;
		this.rightText = rightText;
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		this.leftClickListener = listener;
	}

	public void setRightClickListener(View.OnClickListener listener) {
		this.rightClickListener = listener;
	}
	
	public void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}

}
