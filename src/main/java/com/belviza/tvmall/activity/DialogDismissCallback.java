package com.belviza.tvmall.activity;

import com.belviza.tvmall.dialog.WindowDialogFragment;
import com.belviza.tvmall.e.ActionListener;

class DialogDismissCallback implements ActionListener {

	final BaseActivity activity;

	final WindowDialogFragment fragment;

	DialogDismissCallback(BaseActivity baseactivity, WindowDialogFragment windowdialogfragment) {
		activity = baseactivity;
		fragment = windowdialogfragment;
	}

	@Override
	public void onAction() {
		fragment.dismissDialog();
	}
}
