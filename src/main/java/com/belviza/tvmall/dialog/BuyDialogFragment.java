/*
 * Purchase dialog that fills an image and a code from the arguments keys "IMAGE_URL" and "CODE". A
 * missing bundle, or an empty value, leaves that view as the layout defines it.
 */
package com.belviza.tvmall.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

public class BuyDialogFragment extends BaseDialogFragment {

	private SimpleDraweeView image;
	TextView codeText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_buy, null);
		initViews(view);
		bindData();
		return view;
	}

	@Override
	protected void initViews(View view) {
		image = findView(view, R.id.sdv_buy_img);
		codeText = findView(view, R.id.tv_buy_code);
	}

	@Override
	protected void bindData() {
		Bundle arg = getArguments();
		if (arg != null) {
			String url = arg.getString("IMAGE_URL");
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				image.setImageURI(uri);
			}
			String code = arg.getString("CODE");
			if (!TextUtils.isEmpty(code)) {
				// The code update is posted with a delay equal to the fade-duration resource, so
				// it runs after that interval rather than during inflation.
				int duration = getResources().getInteger(
						R.integer.fresco_default_fade_druation);
				codeText.postDelayed(new LotteryCodeUpdater(this, code),
						duration);
			}
		}

	}
}
