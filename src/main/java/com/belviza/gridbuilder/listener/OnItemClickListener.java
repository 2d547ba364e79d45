/*
 * Callback GridBuilder invokes with a clicked tile's item and view.
 */
package com.belviza.gridbuilder.listener;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;

public interface OnItemClickListener {
	public void onItemClick(GridItem item, View view);
}
