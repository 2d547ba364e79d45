/*
 * Key listener for the grid layout fragment's item views. It sends keys from the first column to
 * onFirstColumnKey and keys from the last column to onLastColumnKey, and returns their result as
 * whether the key was consumed.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.widget.GridItemView;

class GridLayoutKeyListener implements View.OnKeyListener {
	final GridLayoutFragment fragment;

	GridLayoutKeyListener(GridLayoutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The cast expects the listener to be set only on GridItemView instances. A view with no
		// GridItem falls through and returns false.
		GridItemView itemView = (GridItemView) v;
		boolean handled = false;
		if (itemView != null) {
			GridItem gridItem = itemView.getGridItem();
			if (gridItem != null) {
				// Column 0 is checked first, so in a one-column grid onFirstColumnKey wins. Middle
				// columns are never handled and return false.
				if (gridItem.getColumn() == 0) {
					handled = fragment
							.onFirstColumnKey(itemView, keyCode, event);
				} else if (gridItem.getColumn() == fragment.grid
						.getColumnCount() - 1) {
					handled = fragment.onLastColumnKey(itemView, keyCode, event);
				}
			}
		}
		return handled;
	}
}
