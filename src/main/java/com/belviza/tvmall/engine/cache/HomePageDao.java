/*
 * Stores the home page as a single row. The page is serialized to JSON with Gson, keyed by its
 * version, and parsed back into a HomePage on read. CacheManager clears the table before each
 * save, so reads take only the first row.
 */
package com.belviza.tvmall.engine.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.belviza.log.Logger;
import com.belviza.tvmall.entity.HomePage;
import com.google.gson.Gson;

class HomePageDao {

    private DatabaseCache dao;

    public HomePageDao(Context context) {
        dao = new DatabaseCache(context);
    }

    /**
     * A null page gives null, which bulkInsert treats as nothing to insert and answers with 0.
     */
    private ContentValues[] toContentValues(HomePage homePage) {
        ContentValues[] values = null;

        if (homePage == null) {
            values = null;
        } else {
            String json = new Gson().toJson(homePage);
            ContentValues value = new ContentValues();
            value.put(CacheDbHelper.FIELD_HOME_PAGE_OBJECT_ID, homePage.getVersion());
            value.put(CacheDbHelper.FIELD_HOME_PAGE_CONTENT, json);
            values = new ContentValues[] {value};
        }

        return values;
    }

    /**
     * Reads only the first row's content column. An empty content string leaves the result null
     * instead of parsing. The finally block closes the cursor after the read.
     */
    public HomePage getHomePage() {
        Cursor cursor = dao.query(HomePageTableUri.URI, null, null, null,
                null);
        cursor.moveToFirst();
        HomePage homePage = null;
        try {
            String content = cursor.getString(cursor.getColumnIndex(CacheDbHelper.FIELD_HOME_PAGE_CONTENT));
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                homePage = gson.fromJson(content, HomePage.class);
            }
        } finally {
            cursor.close();
        }
        return homePage;
    }

    /**
     * A null page is logged and returns false without touching the database. Otherwise success
     * means bulkInsert stored the one row.
     */
    public boolean saveHomePage(HomePage homePage) {
        boolean saved = false;
        if (homePage == null) {
            Logger.error("HomePageDao", "Parameter is invalid [saveCounters]");
        } else {
            int count = dao.bulkInsert(HomePageTableUri.URI,
                    this.toContentValues(homePage));
            if (count > 0) {
                saved = true;
            }
        }

        return saved;
    }

    public boolean clearHomePage() {
        return dao.delete(HomePageTableUri.URI, null, null) > 0;
    }

}
