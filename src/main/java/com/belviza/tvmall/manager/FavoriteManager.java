/*
 * Builds the favorites grid from the cache: reload reads Good records, keeps those marked
 * favorite, copies the matching cached GridItem for each and groups the copies into pages of 12.
 * getItems returns the page chosen by setPageIndex. setFavorite reports the change and runs
 * FavoriteTask, which writes it to the cache and, on success, calls notifyListeners so registered
 * RefreshListeners can react. The pages are rebuilt only by reload, not by setFavorite itself.
 */
package com.belviza.tvmall.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.log.Logger;
import com.belviza.tvmall.e.RefreshListener;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.Good;
import com.belviza.tvmall.analytics.PlayStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹应用业务逻辑控制器
 * 
 * 存取收藏影片。从CacheManager的存取收藏得到Good数据，再根据ID查询获得影片信息。以页为单位形成二维List。
 * 支持观察者模式刷新收藏夹。
 * 
 * 使用方法：FavoriteManager.getInstance().setCurrent(current)，调用setCurrent/getCurrent设置前景源，
 * 调用reload重新加载收藏夹。
 */
public class FavoriteManager implements GridSource {
	private List<List<GridItem>> pages;
	private GridItem current;
	private int pageIndex = 0;
	/**
	 * Package-visible so FavoriteTask writes through the same cache instance.
	 */
	CacheManager repository = CacheManager.getInstance();
	private List<RefreshListener> listeners;
	
	public static FavoriteManager instance;

	private FavoriteManager() {
	}

	public static FavoriteManager getInstance() {
		if (instance == null) {
			synchronized (FavoriteManager.class) {
				if (instance == null) {
					instance = new FavoriteManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Page items are clones, so they are distinct objects from those in the cache map; a failed
	 * clone yields null and the item is dropped.
	 */
	private GridItem copyItem(GridItem originItem) {
		GridItem item = null;
		if (originItem != null) {
			try {
				item = (GridItem) originItem.clone();
			} catch (CloneNotSupportedException e) {
				Logger.debug("FavoriteManager", "", e);
				item = null;
			}
		}
		return item;
	}

	private void loadFavorites() {
		List<Good> goodList = repository.getGoods();
		Map<String, GridItem> gridMap = repository.getGridItemMap();
		Logger.debug("FavoriteManager", "gridMap:" + gridMap.size());
		// A null Good list leaves pages null after reload, so getPageCount returns 0.
		if (goodList == null) {
			return;
		}

		if (pages == null) {
			pages = new ArrayList<List<GridItem>>();
		}
		int itemNumPerPage = 0;
		List<GridItem> items = null;
		for (Good good : goodList) {
			if (items == null) {
				items = new ArrayList<GridItem>();
			}
			// Entries without an ID or not marked favorite are skipped, as are IDs with no cached
			// GridItem, so none of them takes a slot on a page.
			if (good == null || TextUtils.isEmpty(good.getId())
					|| !good.isFavorite()) {
				continue;
			}
			GridItem originItem = gridMap.get(good.getId());
			GridItem item = copyItem(originItem);
			if (item != null) {
				items.add(item);
				itemNumPerPage++;
				// Pages hold 12 items, so for example 25 favorites give pages of 12, 12 and 1.
				if (itemNumPerPage == 12) {
					pages.add(items);
					items = null;
					itemNumPerPage = 0;
				}
			}
		}
		// Drops a trailing list that was created but never filled, such as when the last Goods
		// were all skipped.
		if (items != null && items.size() != 0) {
			pages.add(items);
		}
	}

	/**
	 * Returns null for a negative or too-large index, or before any reload.
	 */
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

	public void addListener(RefreshListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<RefreshListener>();
		}
		// Duplicates are ignored, so a listener is called once per notification.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setFavorite(String id, boolean favorite,
			FavoriteListener callback, Context context) {
		// report favorited video to statistics
		GridItem item = CacheManager.getInstance().getGridItem(id);
		// Only additions are reported to statistics, and only for IDs found in the cache.
		if (item != null && favorite) {
			PlayStatistics.getInstance(context).reportFavoriteVideo(item.getTitle());
		}
		
		new FavoriteTask(this, id, favorite, callback).execute();
	}

	public boolean isFavorite(String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}

		Map<String, Good> goodMap = repository.getGoodMap();
		if (goodMap == null) {
			return false;
		}

		Good good = goodMap.get(id);
		// IDs absent from the cache count as not favorite.
		return good == null ? false : good.isFavorite();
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
		loadFavorites();
	}

	public int getPageCount() {
		return pages == null ? 0 : pages.size();
	}

	public void notifyListeners() {
		if (listeners != null) {
			for (RefreshListener listener : listeners) {
				listener.onRefresh();
			}
		}
	}

	public void removeListener(RefreshListener listener) {
		if (listeners != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
}
