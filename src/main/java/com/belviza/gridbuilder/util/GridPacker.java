/*
 * Assigns rows and columns to GridItems in a grid three rows tall, filling each column top to
 * bottom before moving right. Items whose row span exceeds 3 are skipped and keep their position.
 * pack() sizes the grid from the items, resets the occupancy arrays and places items in list
 * order, returning the same list, or null when the list is empty or the summed column spans are
 * zero.
 */
package com.belviza.gridbuilder.util;

import com.belviza.gridbuilder.entity.GridItem;

import java.util.List;

public class GridPacker {
	private int[][] occupancy;
	private int[] columnFull;
	private int cursor;
	private int columnCount;
	private List<GridItem> items;
	
	public GridPacker(List<GridItem> items) {
		this.items = items;
	}

	// places the item in the first free cell of a three-row grid, scanning column by column
	private void placeItem(GridItem item) {
		int rowSpan = item.getRowSpec();
		int firstEmptyColumn = 1;
		for(int column = cursor; column<columnCount; column++) {
			if(columnFull[column] == 1) {
				continue;
			}
			if(firstEmptyColumn != 0) {
				// The cursor moves to the first column that is not full, so later items skip full
				// columns.
				cursor = column;
				firstEmptyColumn = 0;
			}
			for(int row=0;row<3;row++) {
				if(rowSpan > 3 - row) {
					continue;
				}
				if(1 == occupancy[column][row]) {
					continue;
				}
				if(canPlace(item, column, row)) {
					item.setColumn(column);
					item.setRow(row);
					for(int i=column; i<item.getColumnSpec()+column; i++) {
						for(int j=row; j<item.getRowSpec()+row;j++) {
							occupancy[i][j] = 1;
						}
					}
					// The product of the column's three 0/1 cells is 1 only when all are taken,
					// e.g. 1*1*0 = 0 leaves the column open.
					int product = 1;
					for(int i=0;i<3;i++) {
						product = product * occupancy[column][i];
					}
					if(1 == product) {
						columnFull[column] = 1;
					}
					return;
				}
			}
		}
	}
	
	private boolean canPlace(GridItem item,int col,int row) {
		for(int i=col; i<item.getColumnSpec() + col;i++) {
			for(int j=row;j < item.getRowSpec() + row;j++) {
				if(occupancy[i][j] == 1) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Upper bound on columns: the span sum as if every placeable item stood in columns of its own.
	 */
	private int computeColumnCount() {
		int count = 0;
		for(GridItem item : items) {
			if(item.getRowSpec() > 3) {
				continue;
			}
			count += item.getColumnSpec();
		}
		return count;
	}
	
	private void initOccupancy() {
		occupancy = new int[columnCount][3];
		columnFull = new int[columnCount];
		cursor = 0;
		for(int i=0;i<columnCount;i++) {
			columnFull[i] = 0;
			for(int j=0;j<3;j++) {
				occupancy[i][j] = 0;
			}
		}
	}
	
	public List<GridItem> pack() {
		if(items == null || items.size() == 0) {
			return null;
		}
		columnCount = computeColumnCount();
		if(columnCount == 0) {
			return null;
		}
		initOccupancy();
		for(GridItem item : items) {
			if(item.getRowSpec() > 3) {
				continue;
			}
			placeItem(item);
		}
		return items;
	}
}
