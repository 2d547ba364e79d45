/*
 * Orders GridItemViews by their item's starting row, ascending; sortViews uses it to sort each
 * column's tiles top to bottom.
 */
package com.belviza.gridbuilder.widget;

import java.util.Comparator;

class RowComparator implements Comparator {
	final TvMallGridLayout layout;

	RowComparator(TvMallGridLayout layout) {
		this.layout = layout;
	}
	
	public int compareRow(GridItemView view1, GridItemView view2) {
		return view1.getGridItem().getRow() - view2.getGridItem().getRow();
	}
	
	@Override
	public int compare(Object item1, Object item2) {
		return compareRow((GridItemView)item1, (GridItemView)item2);
	}
	
}
