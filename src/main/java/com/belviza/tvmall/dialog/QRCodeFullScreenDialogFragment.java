/*
 * Shows a QR code image full screen. bindData loads the URL passed as the "qcode" argument. A
 * local receiver registered in initViews for "action_qcode", the action the details dialog
 * broadcasts, is handed this fragment and stays registered until onDestroyView removes it.
 */
package com.belviza.tvmall.dialog;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

public class QRCodeFullScreenDialogFragment extends BaseDialogFragment {

	SimpleDraweeView qrcodeView;
	private BroadcastReceiver qrcodeReceiver = new QrcodeBroadcastReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.detail_qrcode_fullscreen, null);
		initViews(view);
		bindData();
		return view;
	}

	@Override
	protected void initViews(View view) {
		qrcodeView = (SimpleDraweeView) findView(view, R.id.sdv_qrcode_fullscreen_qrcode);
		qrcodeView.setOnKeyListener(new FullScreenKeyListener(this));
		qrcodeView.setOnClickListener(new FullScreenClickListener(this));

		// onCreateView calls initViews once per view creation, and onDestroyView unregisters, so
		// each create and destroy cycle registers the receiver once.
		LocalBroadcastManager.getInstance(context).registerReceiver(qrcodeReceiver,
				new IntentFilter("action_qcode"));
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(qrcodeReceiver);
		super.onDestroyView();
	}

	@Override
	protected void bindData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String qrcodeUrl = bundle.getString("qcode");
			// A missing or empty URL leaves the view blank. Past this check the string is
			// non-null, so the + "" adds nothing.
			if (!TextUtils.isEmpty(qrcodeUrl)) {
				qrcodeView.setImageURI(Uri.parse(qrcodeUrl + ""));
			}
		}
	}

}
