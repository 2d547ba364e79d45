/*
 * Callback GridBuilder invokes with a tile's item, view and new focus state.
 */
package com.belviza.gridbuilder.listener;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;

public interface OnItemFocusListener {
	public void onItemFocus(GridItem item, View view, boolean hasFocus);
}
