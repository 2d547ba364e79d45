/*
 * Orders GridItems by last watch time, newest first, for HistoryManager.
 */
package com.belviza.tvmall.manager;

import com.belviza.gridbuilder.entity.GridItem;

import java.util.Comparator;

class WatchTimeComparator implements Comparator {
	final HistoryManager owner;

	WatchTimeComparator(HistoryManager manager) {
		owner = manager;
	}

	public int compareByWatchTime(GridItem lhs, GridItem rhs) {
		if (lhs == null || rhs == null) {
			return 0;
		}

		// The arguments are swapped for descending order: an item at 300 compared with one at 100
		// gives a negative result, so the 300 item sorts first.
		return Long.compare(rhs.getLastWatchTime(), lhs.getLastWatchTime());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByWatchTime((GridItem) lhs, (GridItem) rhs);
	}
}
