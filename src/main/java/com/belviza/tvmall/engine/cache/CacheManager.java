/*
 * Keeps the home page and the per-good user state (favorite, last watch time) in memory and in the
 * database. A loaded or saved page is indexed into gridItemMap by item id, flattening type-3
 * subjects into their items. goods and goodMap are built by loadGoods, which runs only from
 * getHomePage or saveHomePage. The two update methods therefore need one of those calls first.
 * Saving a page also prunes stored goods whose ids no longer appear on it.
 */
package com.belviza.tvmall.engine.cache;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.entity.Good;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.entity.HomePage;
import com.belviza.tvmall.entity.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheManager {

    private static CacheManager instance;

    /**
     * The double-checked lock makes only the first call create the instance; later calls ignore
     * their context. instance is not volatile.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
    }

    /**
     * Throws until init has been called at least once.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CacheManager is not initialized.");
        } else {
            return instance;
        }
    }

    private MemoryCache memoryCache;
    private HomePageDao homePageDao;
    private GoodDao goodDao;
    /**
     * Flat copy of gridItemMap's values, rebuilt each time the page is indexed.
     */
    private List<GridItem> gridItems;
    private Map<String, GridItem> gridItemMap;
    /**
     * goodMap indexes the same Good objects as goods, so an update through one is seen through the
     * other.
     */
    private List<Good> goods;
    private Map<String, Good> goodMap;

    public CacheManager(Context context) {
        memoryCache = new MemoryCache();
        homePageDao = new HomePageDao(context);
        goodDao = new GoodDao(context);
    }

    public GridItem getGridItem(String key) {
        return findGridItem(key);
    }

    /**
     * The && means goods are synced only when the page row was written. syncGoods returns false
     * when no goods remain, because inserting zero rows counts as failure.
     */
    public boolean saveHomePage(HomePage homePage) {
        return cacheHomePage(homePage) && syncGoods();
    }

    /**
     * A known id updates its row, then the shared object. An unknown id inserts a new row with
     * favorite false and adds it to both collections. For example, "g1" absent with time 500
     * inserts (g1, 500, false). On any database failure, memory is left unchanged.
     */
    public boolean updateWatchTime(String goodId, long lastWatchTime) {
        boolean flag;
        if (TextUtils.isEmpty(goodId)) {
            flag = false;
        } else {
            Good good = goodMap.get(goodId);
            if (good == null) {
                good = new Good(goodId, lastWatchTime, false);
                List<Good> list = new ArrayList<Good>();
                list.add(good);
                flag = goodDao.saveGoods(list);
            } else {
                flag = goodDao.updateLastWatchTime(goodId, lastWatchTime);
            }
            if (flag) {
                // The identity check separates a Good created just above, which is not yet mapped,
                // from the one already in goodMap.
                if (good != goodMap.get(goodId)) {
                    goodMap.put(goodId, good);
                    goods.add(good);
                } else {
                    good.setLastWatchTime(lastWatchTime);
                }
            }
        }
        return flag;
    }

    public boolean updateFavorite(String goodId, boolean favorite) {
        boolean flag;
        if (TextUtils.isEmpty(goodId)) {
            flag = false;
        } else {
            Good good = goodMap.get(goodId);
            if (good == null) {
                // A good first seen through a favorite change starts with last watch time 0.
                good = new Good(goodId, 0L, favorite);
                List<Good> list = new ArrayList<Good>();
                list.add(good);
                flag = goodDao.saveGoods(list);
            } else {
                flag = goodDao.updateFavorite(goodId, favorite);
            }
            if (flag) {
                if (good != goodMap.get(goodId)) {
                    goodMap.put(goodId, good);
                    goods.add(good);
                } else {
                    good.setFavorite(favorite);
                }
            }
        }
        return flag;
    }

    /**
     * The first call reads the database, indexes the page and loads goods, then caches the page,
     * even when it is null. contains is true for a stored null, so later calls return it without
     * re-reading.
     */
    public HomePage getHomePage() {
        HomePage homePage;
        if (memoryCache.contains(MemoryCache.MEM_KEY_HOME_PAGE)) {
            homePage = memoryCache.get(MemoryCache.MEM_KEY_HOME_PAGE);
        } else {
            homePage = homePageDao.getHomePage();
            indexHomePage(homePage);
            loadGoods(null);
            memoryCache.put(MemoryCache.MEM_KEY_HOME_PAGE, homePage);
        }
        return homePage;
    }

    /**
     * Loads the list lazily but leaves goodMap unbuilt. Only loadGoods fills both.
     */
    public List<Good> getGoods() {
        if (goods == null) {
            goods = goodDao.getAllGoods();
        }
        return goods;
    }

    public Map<String, GridItem> getGridItemMap() {
        return gridItemMap;
    }

    public Map<String, Good> getGoodMap() {
        return goodMap;
    }

    /**
     * Short-circuit evaluation skips clearing goods when deleting the home page reports false.
     */
    public boolean clearAll() {
        return homePageDao.clearHomePage() && goodDao.clearGoods();
    }

    /**
     * A null map gives null. Order follows HashMap iteration, not page order.
     */
    private <T> List<T> toList(Map<String, T> map) {
        List<T> list;
        if (map == null) {
            list = null;
        } else {
            list = new ArrayList<T>();
            for (Map.Entry<String, T> entry : map.entrySet()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    private void addCategoryItems(HomeCategory category) {
        if (category != null) {
            for (GridItem item : category.getItems()) {
                // Type 3 items are subjects whose own items get indexed
                if (item.getType() == 3) {
                    addSubjectItems(item.getSubject());
                } else {
                    gridItemMap.put(item.getId(), item);
                }
            }
        }
    }

    private void addSubjectItems(Subject subject) {
        if (subject != null) {
            for (GridItem item : subject.getItems()) {
                if (item != null) {
                    gridItemMap.put(item.getId(), item);
                }
            }
        }
    }

    /**
     * Passing null reloads every good from the database. Goods with an empty id stay in the list
     * but are left out of goodMap.
     */
    private void loadGoods(List<Good> goods) {
        if (goods != null) {
            this.goods = goods;
        } else {
            this.goods = goodDao.getAllGoods();
        }
        goodMap = new HashMap<String, Good>();
        for (Good good : this.goods) {
            if (!TextUtils.isEmpty(good.getId())) {
                goodMap.put(good.getId(), good);
            }
        }
    }

    /**
     * Returns null for an empty key or before any page has been indexed.
     */
    private GridItem findGridItem(String key) {
        GridItem item;
        if (TextUtils.isEmpty(key) || gridItemMap == null) {
            item = null;
        } else {
            item = gridItemMap.get(key);
        }
        return item;
    }

    /**
     * The memory copy and index are replaced before the database write. They stay even if
     * saveHomePage fails.
     */
    private boolean cacheHomePage(HomePage homePage) {
        memoryCache.put(MemoryCache.MEM_KEY_HOME_PAGE, homePage);
        indexHomePage(homePage);
        // Deleting old rows first keeps a single page row, since a new version would otherwise add
        // a second row.
        homePageDao.clearHomePage();
        return homePageDao.saveHomePage(homePage);
    }

    private void indexHomePage(HomePage homePage) {
        gridItemMap = new HashMap<String, GridItem>();
        indexCategories(homePage);
        gridItems = toList(gridItemMap);
    }

    private void indexCategories(HomePage homePage) {
        if (homePage != null) {
            List<HomeCategory> categories = homePage.getCategory();
            if (categories != null) {
                for (HomeCategory category : categories) {
                    addCategoryItems(category);
                }
            }
        }
    }

    /**
     * Example: stored goods A and B, with only A on the new page. The table is cleared, memory
     * holds just A, and A is written back.
     */
    private boolean syncGoods() {
        List<Good> list = loadValidGoods();
        goodDao.clearGoods();
        loadGoods(list);
        return goodDao.saveGoods(list);
    }

    /**
     * Keeps only goods whose id is an item on the indexed page. Removal goes through the iterator
     * to avoid a ConcurrentModificationException.
     */
    private List<Good> loadValidGoods() {
        List<Good> list = goodDao.getAllGoods();
        if (list == null) {
            list = null;
        } else {
            Iterator<Good> it = list.iterator();
            while (it.hasNext()) {
                Good good = it.next();
                if (TextUtils.isEmpty(good.getId()) || gridItemMap.get(good.getId()) == null) {
                    it.remove();
                }
            }
        }
        return list;
    }

}
