/*
 * Orders GridItemViews by their item's starting column, ascending; sortViews uses it to sort each
 * row's tiles left to right.
 */
package com.belviza.gridbuilder.widget;

import java.util.Comparator;

class ColumnComparator implements Comparator {
	final TvMallGridLayout layout;

	ColumnComparator(TvMallGridLayout layout) {
		this.layout = layout;
	}
	
	public int compareColumn(GridItemView view1, GridItemView view2) {
		return view1.getGridItem().getColumn() - view2.getGridItem().getColumn();
	}
	
	@Override
	public int compare(Object item1, Object item2) {
		return compareColumn((GridItemView)item1, (GridItemView)item2);
	}

}
