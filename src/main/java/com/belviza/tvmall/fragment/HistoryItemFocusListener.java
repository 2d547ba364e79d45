/*
 * Passes history grid focus changes on to the host's focus listener when one is set, and stores
 * the row and column of the item that gains focus on the fragment.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemFocusListener;

class HistoryItemFocusListener implements OnItemFocusListener {
	final HistoryFragment fragment;

	HistoryItemFocusListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemFocus(GridItem item, View view, boolean hasFocus) {
		if (fragment.hostFocusListener != null) {
			fragment.hostFocusListener.onItemFocus(item, view, hasFocus);
		}
		// Only gaining focus updates the position, so losing focus keeps the last focused cell as
		// the fragment's current one.
		if (hasFocus) {
			fragment.currentRow = item.getRow();
			fragment.currentColumn = item.getColumn();
		}
	}
}
