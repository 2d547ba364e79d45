/*
 * Runnable that scrolls the category scroll view horizontally so a focused view lines up with the
 * category title, then moves the fragment's shadow onto that view.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.util.ViewAligner;

class CategoryScrollTask implements Runnable {
	final CategoryFocusListener listener;
	final View view;

	CategoryScrollTask(CategoryFocusListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void run() {
		// alignViews works out the x offset from the view, title, layout and scroll view. The
		// scroll starts before updateShadow is called.
		int left = ViewAligner.alignViews(1, view,
				listener.fragment.categoryTitle, listener.fragment.categoryLayout,
				listener.fragment.scrollView);
		listener.fragment.scrollView.smoothScrollTo(left, 0);
		listener.fragment.updateShadow(view, true);
	}
}
