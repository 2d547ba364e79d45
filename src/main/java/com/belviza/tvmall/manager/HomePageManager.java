/*
 * Serves home page categories to the grid. loadHomePage requests the page and HomePageCallback
 * stores it in homePage, which getCategories and getFirstItem read. selectCategory instead picks
 * the current category from the CacheManager home page. getItems returns the current category's
 * items filtered to types 4, 1 and 2, building a new list on every call.
 */
package com.belviza.tvmall.manager;

import android.content.Context;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.engine.HomePageTask;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.entity.HomePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页内容应用业务逻辑控制器
 * 
 * 使用方法：HomePageManager.getInstance().selectCategory(index)
 */
public class HomePageManager implements GridSource {

	HomePage homePage;
	private GridItem current;
    private HomeCategory currentCategory;

    /**
     * One listener at a time; setListener replaces it.
     */
    HomePageListener listener;
	
	private static HomePageManager instance;

	private HomePageManager() {
	}

	public static HomePageManager getInstance() {
		if (instance == null) {
			synchronized (HomePageManager.class) {
				if (instance == null) {
					instance = new HomePageManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns null when no category is selected or it has no item list, and an empty list when
	 * none of its items has a supported type.
	 */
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

	private boolean isSupportedType(GridItem item) {
		if (item == null) {
			return false;
		} else {
			return item.getType() == 4 || item.getType() == 1 || item.getType() == 2;
		}
	}

	@Override
	public List<GridItem> getItems(GridItem param) {
        return filterItems(currentCategory);
	}
	
	public void selectCategory(int index) {
		if (index >= 0) {
            // Reads the cached home page, not the homePage field, so the selection does not depend
            // on loadHomePage having stored a result.
            HomePage homePage = CacheManager.getInstance().getHomePage();
            if (homePage != null) {
                List<HomeCategory> categories = homePage.getCategory();
                if (categories != null) {
                    // The index must be below the number of categories, since only the lower bound
                    // is checked.
                    currentCategory = categories.get(index);
                }
            }
		}
	}
	
	public void loadHomePage(Context context) {
		HomePageTask task = new HomePageTask(context);
		task.setListener(new HomePageCallback(this));
		task.execute();
	}

	public void setListener(HomePageListener listener) {
		this.listener = listener;
	}
	

	@Override
	public GridItem getCurrent() {
		return current;
	}

	@Override
	public void setCurrent(GridItem current) {
		this.current = current;
	}
	
	public List<HomeCategory> getCategories() {
		return homePage == null ? null : homePage.getCategory();
	}
	
	public GridItem getFirstItem() {
		GridItem item = null;
		// Returns the first item of the first category, unfiltered by type, or null if either list
		// is missing or empty.
		if (homePage != null && homePage.getCategory() != null && homePage.getCategory().size() != 0) {
			HomeCategory cate = homePage.getCategory().get(0);
			List<GridItem> items = cate.getItems();
			if (items != null && items.size() != 0) {
				item = items.get(0);
			}
		}
		return item;
	}

    public HomeCategory getCurrentCategory() {
        return currentCategory;
    }
}
