/*
 * When the wallet view gains focus, this listener passes focus to the grid's first child. If that
 * child does not exist yet, it retries after 200 ms with the selected view instead. When focus is
 * lost, it stops the item and shadow animations and hides all shadows.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.shadow.ShadowManager;

class WalletFocusListener implements View.OnFocusChangeListener {
	final WalletFragment fragment;

	WalletFocusListener(WalletFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// An empty grid does nothing on gaining focus.
			if (fragment.gridView.getCount() > 0) {
				View itemView = fragment.gridView.getChildAt(0);
				if (itemView != null) {
					fragment.focusItem(itemView);
				} else {
					fragment.uiHandler.postDelayed(new WalletRefocusTask(this),
							200L);
				}
			}
		} else {
			// Both the focused view and the shadow are null-checked before their animations are
			// cleared.
			if (fragment.focusedView != null) {
				fragment.focusedView.clearAnimation();
			}
			ShadowManager.getInstance().hideAll();
			if (fragment.focusShadow != null) {
				fragment.focusShadow.clearAnimation();
			}
		}
	}
}
