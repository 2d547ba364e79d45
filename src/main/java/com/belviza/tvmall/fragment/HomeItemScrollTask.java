/*
 * Runnable posted when a home grid item gains focus. Items in column 0 scroll the home scroll view
 * back to x = 0. Any other column aligns the view against the recommend title and scrolls to that
 * offset. In both cases the shadow then follows the view.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.util.ViewAligner;

class HomeItemScrollTask implements Runnable {
	final HomeItemFocusListener listener;
	final GridItem item;
	final View view;

	HomeItemScrollTask(HomeItemFocusListener listener, GridItem item, View view) {
		this.listener = listener;
		this.item = item;
		this.view = view;
	}

	@Override
	public void run() {
		if (item.getColumn() != 0) {
			int left = ViewAligner.alignViews(1,
					view, listener.fragment.recommendTitle,
					listener.fragment.homeLayout, listener.fragment.scrollView);
			listener.fragment.scrollView.smoothScrollTo(left, 0);
		} else {
			listener.fragment.scrollView.smoothScrollTo(0, 0);
		}
		// The shadow update runs for every column, after the scroll has been started.
		listener.fragment.updateShadow(view, true);
	}
}
