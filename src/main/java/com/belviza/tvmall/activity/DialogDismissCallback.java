/*
 * Adapts an ActionListener action into dismissing the given WindowDialogFragment; the stored
 * BaseActivity reference is never read by onAction.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.dialog.WindowDialogFragment;
import com.belviza.tvmall.e.ActionListener;

class DialogDismissCallback implements ActionListener {

	final BaseActivity activity;

	final WindowDialogFragment fragment;

	DialogDismissCallback(BaseActivity activity, WindowDialogFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		fragment.dismissDialog();
	}
}
