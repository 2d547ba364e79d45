/*
 * Routes key events from grid item views to the category fragment's edge-key handling. Keys on any
 * other kind of view return false, so the framework handles them as usual.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.gridbuilder.widget.GridItemView;

class CategoryKeyListener implements View.OnKeyListener {
	final CategoryFragment fragment;

	CategoryKeyListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return v instanceof GridItemView ? fragment.handleEdgeKey(
				(GridItemView) v, keyCode, event) : false;
	}
}
