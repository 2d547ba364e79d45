/*
 * Builds the watch-history grid and records watch times. reload takes cached Goods with a nonzero
 * last watch time and copies each matching cached GridItem with that time. It then sorts the
 * copies newest first, keeps at most 120 and splits them into pages of 12; getItems returns the
 * page chosen by setPageIndex. startTrack schedules TrackRunnable on the main thread to record the
 * current time for trackedId after 10 seconds. stopTrack clears the ID and cancels the pending
 * run.
 */
package com.belviza.tvmall.manager;

import android.text.TextUtils;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.log.Logger;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.Good;
import com.belviza.tvmall.entity.HomePage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 播放历史应用业务逻辑控制器
 * 
 * 存取观看历史，startTrack在10秒后记录一次当前观看影片的观看时间。从CacheManager的存取Good数据以及ID查询获得影片信息。
 * 获得影片信息后，按照从新至旧的顺序排序，最多显示120个，以页为单位形成二维List。
 * 
 * 使用方法：HistoryManager.getInstance().setCurrent(current)，调用setCurrent/getCurrent设置前景源，
 * 调用reload重新加载历史，调用startTrack/stopTrack开始或停止记录。
 */
public class HistoryManager implements GridSource {
    private static final String TAG = "HistoryManager";
	private List<List<GridItem>> pages;
	private GridItem current;
	/**
	 * Shared with TrackRunnable, which reads it when it runs; null means nothing is being tracked.
	 */
	String trackedId = null;
	private int pageIndex = 0;
    private Runnable trackRunnable = new TrackRunnable(this);
	CacheManager repository = CacheManager.getInstance();
	/**
	 * Posts to the main looper, so TrackRunnable runs on the main thread whichever thread calls
	 * startTrack.
	 */
	private MainThreadHandler handler = new MainThreadHandler();
	
	public static HistoryManager instance;

	private HistoryManager() {
	}

	/**
	 * The copy carries the watch time from the Good, which is the value the sort uses; null is
	 * returned if either input is null or cloning fails.
	 */
	private GridItem copyWithWatchTime(GridItem origin, Good good) {
		GridItem item = null;
		if (origin != null && good != null) {
			try {
				item = (GridItem) origin.clone();
			} catch (CloneNotSupportedException e) {
				Logger.debug(TAG, "", e);
				item = null;
			}

			if (item != null) {
				item.setLastWatchTime(good.getLastWatchTime());
			}
		}
		return item;
	}

	public static HistoryManager getInstance() {
		if (instance == null) {
			synchronized (HistoryManager.class) {
				if (instance == null) {
					instance = new HistoryManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 按照最后观看时间从新到旧进行排序
	 */
	private List<GridItem> sortByWatchTime(List<GridItem> watches) {
		if (watches == null) {
			return null;
		}

		Collections.sort(watches, new WatchTimeComparator(this));
		return watches;
	}

	/**
	 * Sorting before trimming keeps the 120 most recent items rather than the first 120 in cache
	 * order.
	 */
	private void rebuildPages(HomePage homepage) {
		List<GridItem> list = collectWatched(homepage);
		list = sortByWatchTime(list);
		list = limitSize(list);
		splitIntoPages(list);
	}

	/**
	 * 收集有观看时间的影片，并带上存储的观看时间
	 */
	private List<GridItem> collectWatched(HomePage homepage) {
		List<Good> goodList = repository.getGoods();
		Map<String, GridItem> gridMap = repository.getGridItemMap();
		List<GridItem> items = new ArrayList<GridItem>();
		// A null Good list returns null, so splitIntoPages returns early and pages stays null
		// after reload.
		if (goodList == null) {
			items = null;
		} else {
			for (Good good : goodList) {
				if (good == null || TextUtils.isEmpty(good.getId())
						|| good.getLastWatchTime() == 0) {
					continue;
				}

				GridItem originItem = gridMap.get(good.getId());
				GridItem item = copyWithWatchTime(originItem, good);
				if (item != null) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * 限制最大显示个数
	 */
	private List<GridItem> limitSize(List<GridItem> items) {
		if (items == null) {
			return null;
		}

		if (items.size() > 120) {
			// subList returns a view of the sorted list holding its first 120 items.
			return items.subList(0, 120);
		} else {
			return items;
		}
	}

	/**
	 * 分页，每页12个
	 */
	private void splitIntoPages(List<GridItem> items) {
		if (items == null) {
			return;
		}

		// For example, 130 watched items are trimmed to 120 and give 10 full pages, while 25 give
		// pages of 12, 12 and 1.
		pages = new ArrayList<List<GridItem>>();
		int itemNumPerPage = 0;
		List<GridItem> list = null;
		for (GridItem item : items) {
			if (itemNumPerPage == 0) {
				list = new ArrayList<GridItem>();
			}

			list.add(item);
			itemNumPerPage++;
			if (itemNumPerPage == 12) {
				pages.add(list);
				list = null;
				itemNumPerPage = 0;
			}
		}

		if (list != null && list.size() != 0) {
			pages.add(list);
		}
	}

	public List<GridItem> getPage(int index) {
		if (pages != null && index >= 0 && pages.size() > index) {
			return pages.get(index);
		}
		return null;
	}

	@Override
	public List<GridItem> getItems(GridItem param) {
		return getPage(pageIndex);
	}

	public void startTrack(String id) {
		Logger.debug(TAG, "startTrack:id is null?" + TextUtils.isEmpty(id));
		if (!TextUtils.isEmpty(id)) {
			this.trackedId = id;
			// The run happens once after the delay, not repeatedly; each call posts another run of
			// the same runnable.
			handler.postDelayed(trackRunnable, 10000);
		}
	}

	public void recordWatch(String id, long time, HistoryListener callback) {
		new HistoryTask(this, id, time, callback).execute();
	}

	@Override
	public GridItem getCurrent() {
		return current;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public void setCurrent(GridItem current) {
		this.current = current;
	}

	public void reload() {
		pages = null;

		// Without a cached home page the history stays empty even if watched Goods exist.
		HomePage homepage = repository.getHomePage();
		if (homepage != null) {
			rebuildPages(homepage);
		}
	}

	public int getPageCount() {
		return pages == null ? 0 : pages.size();
	}

	public void stopTrack() {
		// Both steps matter: removeCallbacks cancels pending runs, and the null ID makes any run
		// that still happens record nothing.
		trackedId = null;
		handler.removeCallbacks(trackRunnable);
	}
}
