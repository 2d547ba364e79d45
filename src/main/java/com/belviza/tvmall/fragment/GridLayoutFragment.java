/*
 * Abstract lazily loaded fragment that places subclass-supplied items on a fixed grid of at most 4
 * columns by 3 rows and builds it with scaled sizes. It looks up item views by row and column,
 * clamping out-of-range positions to existing views. Subclasses supply the items, the focus and
 * click listeners, and the key handling for the first and last columns, while the shared
 * keyListener is bound to this fragment.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.log.Logger;
import com.belviza.gridbuilder.GridBuilder;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.gridbuilder.listener.OnItemFocusListener;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.gridbuilder.widget.TvMallGridLayout;
import com.belviza.scaleview.ScaleHelper;
import com.tvgoclub.tvmall.R;

import java.util.List;

public abstract class GridLayoutFragment extends LazyFragment {

	protected TvMallGridLayout grid;
	protected OnItemFocusListener itemFocusListener;
	protected View.OnKeyListener keyListener = new GridLayoutKeyListener(this);
	protected OnItemClickListener itemClickListener;
	protected int currentRow;
	protected int currentColumn;
	protected List<GridItem> gridItems;

	protected abstract List<GridItem> getGridItems();
	
	public int getCurrentRow() {
		return currentRow;
	}
	
	public int getCurrentColumn() {
		return currentColumn;
	}
	
	/**
	 * Must run before loadGrid or getItemAt, since grid is null until then; the layout must
	 * contain grid_favorite.
	 */
	protected final void bindGrid(View parent) {
		this.grid = findView(parent, R.id.grid_favorite);
	}

	/**
	 * Null items are logged and skipped. The top margin comes from p_180 scaled by width, the last
	 * two margins are half of it, and focus scaling is zero.
	 */
	protected void loadGrid() {
		List<GridItem> items = getGridItems();
		if (items == null) {
			Logger.debug("GridLayoutFragment", "gridItems is null");
			return;
		} else {
			Logger.debug("GridLayoutFragment", "" + items.size());
		}
		assignPositions(items);
		ScaleHelper sh = ScaleHelper.getInstance();
		int spacing = sh.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_20));
		int topMargin = sh.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_180));
		GridBuilder.create(context, grid).setItems(items).setBackgroundVisibility(View.VISIBLE)
				.setItemSize(sh.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_420)),
						sh.scaleHeight(getResources().getDimensionPixelSize(R.dimen.p_254)))
				.setSpacing(spacing)
				.setMargins(topMargin, spacing, topMargin / 2, topMargin / 2)
				.setBackgroundVisibility(View.GONE)
				.setFocusScale(0, 0)
				.setKeyListener(keyListener)
				.setOnItemFocusListener(itemFocusListener)
				.setOnItemClickListener(itemClickListener).build();
	}

	/**
	 * An out-of-range position falls back to the grid's first child. When a column has fewer views
	 * than the row asked for, its last view is used; for example, a column of 2 views asked for
	 * row 2 returns index 1.
	 */
	protected final GridItemView findItemView(int row, int column) {
		if (isOutOfBounds(row, column)) {
			return (GridItemView) grid.getChildAt(0);
		}
		List<GridItemView> childList = grid.getColumnViews(column);
		if (childList == null) {
			return null;
		}
		if (childList.size() < row + 1) {
			return childList.get(childList.size() - 1);
		}
		return childList.get(row);
	}

	protected abstract boolean onLastColumnKey(GridItemView view, int keyCode, KeyEvent event);

	public void setGridItems(List<GridItem> gridItems) {
		this.gridItems = gridItems;
	}

	protected abstract boolean onFirstColumnKey(GridItemView view, int keyCode, KeyEvent event);
	/**
	 * Fills row by row, 4 per row, each item spanning 1x1. Example: the 5th item lands at row 1,
	 * column 0. The loop stops at row 3, so items from the 13th onward keep whatever positions
	 * they already had.
	 */
	protected void assignPositions(List<GridItem> items) {
		int column = 0;
		int row = 0;
		for (GridItem gridItem : items) {
			if(column == 4) {
				column = 0;
				row++;
			}
			if(row == 3) {
				break;
			}
			gridItem.setRow(row);
			gridItem.setColumn(column++);
			gridItem.setWidth(0);
			gridItem.setHeight(0);
			gridItem.setRowSpec(1);
			gridItem.setColumnSpec(1);
		}
		
	}
	
	/**
	 * Rows or columns past the end clamp to the last index, for example row 5 of 3 rows becomes 2;
	 * negative values pass through to findItemView's out-of-range fallback.
	 */
	public GridItemView getItemAt(int row, int column) {
		if(grid == null) {
			return null;
		}
		int rowCount = grid.getRowCount();
		int columnCount = grid.getColumnCount();
		
		if(row + 1 > rowCount) {
			row = rowCount - 1;
		}
		if(column + 1 > columnCount) {
			column = columnCount - 1;
		}
		return findItemView(row, column);
	}
	
	/**
	 * whether the specified row and column lie outside the grid.
	 */
	private boolean isOutOfBounds(int row, int column) {
		return row + 1 > grid.getRowCount() || column + 1 > grid.getColumnCount() || row < 0 || column < 0;
	}
}
