/*
 * GridLayout that indexes each added GridItemView under every column and every row it covers, so
 * tiles can be looked up per column or row. sortViews orders those lists top to bottom and left to
 * right once all tiles are in. A position set with setNextFocusedChildLocation redirects the next
 * requestFocus to a tile picked by column and list index; it is used once and then cleared.
 */
package com.belviza.gridbuilder.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.gridbuilder.entity.GridItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TvMallGridLayout extends GridLayout {

	/**
	 * Keys are column or row numbers; a tile appears in the list of each one it spans, in adding
	 * order until sortViews runs.
	 */
	private HashMap<Integer, ArrayList<GridItemView>> columnViews = new HashMap<Integer, ArrayList<GridItemView>>();
	private HashMap<Integer, ArrayList<GridItemView>> rowViews = new HashMap<Integer, ArrayList<GridItemView>>();
	private int[] nextFocusPosition;

	public TvMallGridLayout(Context context) {
		this(context, null);
	}

	public TvMallGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TvMallGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void registerItem(GridItem gridItem, GridItemView itemView) {
		registerColumns(gridItem, itemView);
		registerRows(gridItem, itemView);
	}

	private void registerColumns(GridItem gridItem, GridItemView itemView) {
		int column = gridItem.getColumn();
		int columnSpec = gridItem.getColumnSpec();

		// E.g. column 2 with columnSpec 2 adds the view to the lists of columns 2 and 3.
		for (int i = column; i < column + columnSpec; i++) {
			ArrayList<GridItemView> views = columnViews.get(i);
			if (views == null) {
				views = new ArrayList<GridItemView>();
			}
			views.add(itemView);
			columnViews.put(i, views);
		}
	}

	private void registerRows(GridItem gridItem, GridItemView itemView) {
		int row = gridItem.getRow();
		int rowSpec = gridItem.getRowSpec();

		for (int i = row; i < row + rowSpec; i++) {
			ArrayList<GridItemView> views = rowViews.get(i);
			if (views == null) {
				views = new ArrayList<GridItemView>();
			}
			views.add(itemView);
			rowViews.put(i, views);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ViewGroup routes its shorter addView overloads here, so tiles are indexed however they
		// are added; other children, such as the background ImageView, are not.
		super.addView(child, index, params);
		if (child instanceof GridItemView) {
			GridItem gridItem = ((GridItemView) child).getGridItem();
			registerItem(gridItem, (GridItemView) child);
		}
	}

	public void sortViews() {
		if (columnViews == null || rowViews == null) {
			return;
		}
		for (int i = 0; i < getColumnCount(); i++) {
			List<GridItemView> views = columnViews.get(i);
			if (views != null) {
				Collections.sort(views, new RowComparator(this));
			}
		}
		for (int i = 0; i < getRowCount(); i++) {
			List<GridItemView> views = rowViews.get(i);
			if (views != null) {
				Collections.sort(views, new ColumnComparator(this));
			}
		}
	}

	public ArrayList<GridItemView> getColumnViews(int column) {
		return columnViews.get(column);
	}

	public ArrayList<GridItemView> getRowViews(int row) {
		return rowViews.get(row);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		boolean hasFocus = false;
		if (nextFocusPosition != null) {
			// The first entry picks a column list and the second an index in it, clamped to the
			// last tile, e.g. {2, 5} on a column with three tiles focuses the third; without a
			// list for that column the default search runs and the position stays set.
			ArrayList<GridItemView> views = getColumnViews(nextFocusPosition[0]);
			if (views == null) {
				return super.requestFocus(direction, previouslyFocusedRect);
			}
			if (views.size() > nextFocusPosition[1]) {
				views.get(nextFocusPosition[1]).requestFocus();
			} else {
				views.get(views.size() - 1).requestFocus();
			}
			nextFocusPosition = null;
			hasFocus = true;
		} else {
			return super.requestFocus(direction, previouslyFocusedRect);
		}
		return hasFocus;
	}

	public void setNextFocusedChildLocation(int[] position) {
		if(position == null || position.length != 2) {
			return;
		}
		nextFocusPosition = position;
	}
}
