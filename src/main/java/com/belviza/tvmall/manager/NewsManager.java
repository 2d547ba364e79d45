/*
 * Builds news grid items in one of two modes chosen by setPageMode. In mode 0, the stored News,
 * set by loadNews through NewsCallback, supplies content IDs that are looked up as cached
 * GridItems in news order. In mode 1, the first home page category containing an item with the
 * current item's ID is found, and its items are filtered to types 4, 1 and 2. getItems rebuilds
 * the list on each call, so in mode 1 setCurrent must be called before it.
 */
package com.belviza.tvmall.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.request.ResponseListener;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.entity.HomePage;
import com.belviza.tvmall.entity.News;
import com.belviza.tvmall.entity.NewsContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯应用业务逻辑控制器
 * 
 * 从CacheManager中获得资讯内容，按照分类和固定分类两种形式进行过滤，生成页面内容。
 * 
 * 使用方法：NewsManager.getInstance().setCurrent(current)，调用setCurrent/getCurrent设置前景源，
 * 调用setPageMode设置是固定分类（0）还是分类（1），调用loadNews加载资讯对象。
 */
public class NewsManager implements GridSource {

	/**
	 * Page modes for setPageMode. Any other value, including the initial -1, makes getItems
	 * return null.
	 */
	private static final int PAGE_MODE_MANUAL = 0;
	private static final int PAGE_MODE_CATEGORY = 1;
	private List<GridItem> items;
	private GridItem current;
	private int pageMode = -1;

	News news;

	private static NewsManager instance;

	private NewsManager() {
	}

	public static NewsManager getInstance() {
		if (instance == null) {
			synchronized (NewsManager.class) {
				if (instance == null) {
					instance = new NewsManager();
				}
			}
		}
		return instance;
	}
	
	private List<GridItem> filterItems(HomeCategory category) {
		List<GridItem> results = null;
		if (category != null) {
			List<GridItem> items = category.getItems();
			if (items != null) {
				results = new ArrayList<GridItem>();
				for (GridItem item : items) {
					if (isSupportedType(item)) {
						results.add(item);
					}
				}
			}
		}
		return results;
	}

	/**
	 * 判断分类中是否包含与item相同ID的项
	 */
	private boolean containsItem(GridItem item, HomeCategory category) {
		// Matching is by ID only; an item without an ID matches no category.
		if (category == null || item == null || TextUtils.isEmpty(item.getId())) {
			return false;
		}

		List<GridItem> catItems = category.getItems();
		if (catItems != null && catItems.size() >= 0) {
			for (GridItem catItem : catItems) {
				if (item.getId().equals(catItem.getId())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 固定分类资讯过滤
	 */
	private void loadNewsItems() {
		// If news or its contents are null, items is left as the previous call built it, so
		// getItems returns that older list.
		if (news != null) {
			List<NewsContent> newsItems = news.getContents();
			if (newsItems != null) {
				items = new ArrayList<GridItem>();
				for (NewsContent newsItem : newsItems) {
					if (newsItem == null
							|| TextUtils.isEmpty(newsItem.getId())) {
						continue;
					}
					// Contents whose ID has no cached GridItem are skipped, so the list can be
					// shorter than the news contents.
					GridItem item = CacheManager.getInstance().getGridItem(
							newsItem.getId());
					if (item != null) {
						items.add(item);
					}
				}
			}
		}
	}

	private boolean isSupportedType(GridItem item) {
		if (item == null) {
			return false;
		} else {
			return item.getType() == 4 || item.getType() == 1 || item.getType() == 2;
		}
	}

	/**
	 * 分类页资讯过滤
	 */
	private void loadCategoryItems() {
		HomeCategory category = findCategory();
		// Sets items to null when no category contains the current item.
		items = filterItems(category);
	}

	/**
	 * 查找包含当前焦点影片的分类
	 */
	private HomeCategory findCategory() {
		if (current == null) {
			return null;
		}

		HomePage homePage = CacheManager.getInstance().getHomePage();
		if (homePage == null) {
			return null;
		}

		List<HomeCategory> categories = homePage.getCategory();
		if (categories == null || categories.size() < 0) {
			return null;
		}

		// Categories are checked in home page order, and the first match wins.
		for (HomeCategory category : categories) {
			if (containsItem(current, category)) {
				return category;
			}
		}

		return null;
	}

	@Override
	public List<GridItem> getItems(GridItem param) {
		// For example, with pageMode 1 and the current item's ID found in the second category, the
		// result is that category's items of types 4, 1 or 2.
		switch (pageMode) {
		case PAGE_MODE_MANUAL:
			loadNewsItems();
			break;

		case PAGE_MODE_CATEGORY:
			loadCategoryItems();
			break;

		default:
			return null;
		}

		return items;
	}

	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}

	/**
	 * Only fetches and stores the News; getItems in mode 0 uses it once the callback has run.
	 */
	public void loadNews(Context context,
			ResponseListener<Object> callback) {
		GenericTask task = new GenericTask(context);
		task.getBuilder().setUrl(ApiUrls.getNewsUrl());
		task.setType(News.class).setListener(new NewsCallback(this, callback)).execute();
	}

	@Override
	public GridItem getCurrent() {
		return current;
	}

	@Override
	public void setCurrent(GridItem current) {
		this.current = current;
	}

}
