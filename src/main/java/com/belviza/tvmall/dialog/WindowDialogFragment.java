/*
 * General two-button dialog drawn over a blurred copy of the host screen. Callers pass texts and
 * click listeners through the setters before the view is created; bindData then applies only the
 * values that were given, leaving layout defaults for empty texts and unset listeners. Back is
 * routed to actionListener only when one is set.
 */
package com.belviza.tvmall.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.util.BlurUtil;
import com.tvgoclub.tvmall.R;

public class WindowDialogFragment extends BaseDialogFragment {

	private ImageView bgImage;
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	private TextView contentText;
	
	private String title;
	private String content;
	private String leftText;
	private String rightText;
	
	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;

	@Override
	protected void bindData() {
		// The blurred backdrop is taken from the host activity's current screen, so getActivity
		// must not be null here.
		Bitmap bitmap = new BlurUtil().blurActivity(getActivity());
		bgImage.setImageBitmap(bitmap);
		
		// Without a title the title view is hidden; with one, the content text size is changed, so
		// the content size depends on whether a title exists.
		if(TextUtils.isEmpty(title)){
			titleText.setVisibility(View.GONE);
		}else{
			titleText.setText(title);
			// The value is already in pixels after ScaleHelper's scaling, so COMPLEX_UNIT_PX
			// applies it without a further unit conversion.
			float contentSize = ScaleHelper.getInstance().scale((float) context.getResources().getDimensionPixelSize(R.dimen.p_32));
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
		}
		if(!TextUtils.isEmpty(content)){
			contentText.setText(content);
		}
		if(!TextUtils.isEmpty(leftText)){
			leftButton.setText(leftText);
		}
		if(!TextUtils.isEmpty(rightText)){
			rightButton.setText(rightText);
		}
		// An unset listener leaves that button without a click handler from this class.
		if(leftClickListener != null){
			leftButton.setOnClickListener(leftClickListener);
		}
		if(rightClickListener != null){
			rightButton.setOnClickListener(rightClickListener);
		}
		// Without actionListener no key listener is installed and the dialog keeps its default
		// Back handling.
		if(actionListener != null){
			getDialog().setOnKeyListener(new DialogBackKeyListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up before bindData, which writes to them straight away.
		View view = inflater.inflate(R.layout.dialog_window, null);
		initViews(view);
		bindData();
		return view;
	}

	@Override
	protected void initViews(View view) {
		bgImage = findView(view, R.id.iv_dialog_window_bg);
		leftButton = findView(view, R.id.btn_dialog_window_left);
		rightButton = findView(view, R.id.btn_dialog_window_right);
		titleText = findView(view, R.id.tv_dialog_window_title);
		contentText = findView(view, R.id.tv_dialog_window_content);
	}

	/**
	 * Must be called before the view is created; a null or empty value keeps the layout's own text
	 * for that view.
	 */
	public void setTexts(String title, String content, String leftText, String rightText) {
		this.title = title;
		this.content = content;
		this.leftText = leftText;
		this.rightText = rightText;
	}

	public void setLeftClickListener(View.OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(View.OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

}
