/*
 * Delayed retry from WalletFocusListener that focuses the grid's selected view. It does nothing
 * when the grid has no selected view.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

class WalletRefocusTask implements Runnable {
	final WalletFocusListener listener;

	WalletRefocusTask(WalletFocusListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		View selectedView = listener.fragment.gridView.getSelectedView();
		if (selectedView != null) {
			listener.fragment.focusItem(selectedView);
		}
	}
}
