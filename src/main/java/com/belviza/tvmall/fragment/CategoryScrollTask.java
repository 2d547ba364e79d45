package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.util.ViewAligner;

class CategoryScrollTask implements Runnable {
	final CategoryFocusListener outer;
	final View view;

	CategoryScrollTask(CategoryFocusListener outer, View view) {
		this.outer = outer;
		this.view = view;
	}

	@Override
	public void run() {
		// The returned left offset scrolls horizontally only; y stays 0. The shadow is updated
		// after the scroll starts.
		int left = ViewAligner.alignViews(1, view,
				outer.category.categoryTitle, outer.category.categoryLayout,
				outer.category.scrollView);
		outer.category.scrollView.smoothScrollTo(left, 0);
		outer.category.updateShadow(view, true);
	}
}
