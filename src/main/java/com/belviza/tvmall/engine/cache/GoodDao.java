/*
 * Converts Good objects to and from rows of the good table, going through a DatabaseCache
 * addressed by GoodTableUri. Favorite is stored as 1 or 0 and read back as true only for 1. Each
 * write reports success as a positive count from DatabaseCache.
 */
package com.belviza.tvmall.engine.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belviza.tvmall.entity.Good;

import java.util.ArrayList;
import java.util.List;

public class GoodDao {

	private DatabaseCache dao;

	public GoodDao(Context context) {
		dao = new DatabaseCache(context);
	}

	/**
	 * A null list gives null. Null entries are skipped, so the array can be shorter than the list.
	 */
	private ContentValues[] toContentValues(List<Good> goods) {
		ContentValues[] values = null;
		if (goods == null) {
			values = null;
		} else {
			List<ContentValues> valueList = new ArrayList<ContentValues>();
			for (Good good : goods) {
				if (good != null) {
					ContentValues value = new ContentValues();
					value.put(CacheDbHelper.FIELD_GOOD_ID, good.getId());
					value.put(CacheDbHelper.FIELD_GOOD_FAVORITE, good
							.isFavorite() ? 1 : 0);
					value.put(CacheDbHelper.FIELD_GOOD_LAST_WATCH_TIME, good
							.getLastWatchTime());
					valueList.add(value);
				}
			}
			values = new ContentValues[valueList.size()];
			valueList.toArray(values);
		}
		return values;
	}

	/**
	 * Builds a new list of Good objects, one per row, in the order the query returns them. The
	 * finally block closes the cursor even if reading a column throws.
	 */
	public List<Good> getAllGoods() {
		List<Good> goods = new ArrayList<Good>();
		Cursor cursor = dao.query(GoodTableUri.URI, null, null, null, null);
		try {
			int goodIdIndex = cursor
					.getColumnIndex(CacheDbHelper.FIELD_GOOD_ID);
			int goodFavoriteIndex = cursor
					.getColumnIndex(CacheDbHelper.FIELD_GOOD_FAVORITE);
			int goodLastWatchTimeIndex = cursor
					.getColumnIndex(CacheDbHelper.FIELD_GOOD_LAST_WATCH_TIME);
			while (cursor.moveToNext()) {
				String goodId = cursor.getString(goodIdIndex);
				int favorite = cursor.getInt(goodFavoriteIndex);
				long lastWatchTime = cursor.getLong(goodLastWatchTimeIndex);
				Good good = new Good(goodId, lastWatchTime, favorite == 1);
				goods.add(good);
			}
		} finally {
			cursor.close();
		}
		return goods;
	}

	/**
	 * Matches rows by good_id and also writes the same good_id back. Returns true only when at
	 * least one row changed, so an id with no row gives false.
	 */
	public boolean updateLastWatchTime(String goodId, long lastWatchTime) {
		ContentValues values = new ContentValues();
		values.put(CacheDbHelper.FIELD_GOOD_ID, goodId);
		values.put(CacheDbHelper.FIELD_GOOD_LAST_WATCH_TIME, lastWatchTime);
		String where = CacheDbHelper.FIELD_GOOD_ID + "=?";
		return dao.update(GoodTableUri.URI, values, where, new String[] {goodId}) > 0;
	}

	public boolean updateFavorite(String goodId, boolean favorite) {
		ContentValues values = new ContentValues();
		values.put(CacheDbHelper.FIELD_GOOD_ID, goodId);
		values.put(CacheDbHelper.FIELD_GOOD_FAVORITE, favorite ? 1 : 0);
		String where = CacheDbHelper.FIELD_GOOD_ID + "=?";
		return dao.update(GoodTableUri.URI, values, where, new String[] {goodId}) > 0;
	}

	/**
	 * An empty or all-null list produces an empty array, which bulkInsert counts as 0, so this
	 * returns false.
	 */
	public boolean saveGoods(List<Good> goods) {
		return (goods != null && dao.bulkInsert(GoodTableUri.URI,
				toContentValues(goods)) > 0);
	}

	public boolean clearGoods() {
		return dao.delete(GoodTableUri.URI, null, null) > 0;
	}

}
