/*
 * Defines the SQLite schema for the cache. It has a home page table keyed by object_id with a
 * content column, and a good table keyed by good_id with integer favorite and last-watch-time
 * columns. Both CREATE statements use "if not exists", so running them again never fails and never
 * drops existing data.
 */
package com.belviza.tvmall.engine.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CacheDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tvmall.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on a database that already exists,
     * instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_HOME_PAGE = "home_page_table";
    public static final String FIELD_HOME_PAGE_OBJECT_ID = "object_id";
    public static final String FIELD_HOME_PAGE_CONTENT = "content";

    public static final String TABLE_GOOD = "good_table";
    public static final String FIELD_GOOD_ID = "good_id";
    public static final String FIELD_GOOD_FAVORITE = "favorite";
    public static final String FIELD_GOOD_LAST_WATCH_TIME = "last_watch_time";

    private Context context;

    public CacheDbHelper(Context context) {
        // A null cursor factory makes SQLite return its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createHomePageTable(db);
        createGoodTable(db);
    }

    private void createHomePageTable(SQLiteDatabase db) {
        // object_id gets the version string HomePageDao writes. The declared varchar lengths are
        // not enforced by SQLite, so longer JSON content still fits.
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(TABLE_HOME_PAGE).append(" (")
                .append(FIELD_HOME_PAGE_OBJECT_ID).append(" varchar(16) primary key,")
                .append(FIELD_HOME_PAGE_CONTENT).append(" varchar(128)")
                .append(");");
        db.execSQL(sb.toString());
    }

    private void createGoodTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(TABLE_GOOD).append(" (")
                .append(FIELD_GOOD_ID).append(" varchar(16) primary key,")
                .append(FIELD_GOOD_FAVORITE).append(" integer,")
                .append(FIELD_GOOD_LAST_WATCH_TIME).append(" integer")
                .append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Reusing onCreate works only because each statement skips tables that already exist. Columns
     * added to an existing table would not be created this way.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Create any tables that do not exist yet

        this.onCreate(db) ;
    }

}
