/*
 * Routes content URIs under one authority to the two cache tables and runs insert, update, delete
 * and query on the helper's writable database. Each operation resolves the table with
 * getTableName, opens the database with openDatabase, and catches and logs SQLException. It then
 * returns a fallback value instead of throwing: 0 from bulkInsert and delete, -1 from update, and
 * null from query.
 */
package com.belviza.tvmall.engine.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.belviza.log.Logger;

class DatabaseCache {

    /**
     * Codes 1 and 2 stand for the two table paths. Any other URI matches NO_MATCH (-1), and
     * getTableName returns null.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.belviza.tvmall.task.cache", CacheDbHelper.TABLE_HOME_PAGE, 1);
        URI_MATCHER.addURI("com.belviza.tvmall.task.cache", CacheDbHelper.TABLE_GOOD, 2);
    }

    private CacheDbHelper dbHelper;

    public DatabaseCache(Context context) {
        dbHelper = new CacheDbHelper(context);
    }

    /**
     * getWritableDatabase may create or upgrade the file through CacheDbHelper. Every exception is
     * logged and turned into a null return, which each caller checks.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
            }
        } catch (SQLiteException ex) {
            Logger.error("DatabaseCache", "Unable to open database file!", ex);
        } catch (Exception en) {
            Logger.error("DatabaseCache", "Get db fail!", en);
        }
        return db;
    }

    /**
     * A null or unmatched URI gives null, which makes every public operation skip the database
     * entirely.
     */
    private String getTableName(Uri uri) {
        String tableName = null;

        Logger.debug("DatabaseCache", "Content uri : " + uri);

        if (uri != null) {
            int type = URI_MATCHER.match(uri);
            switch (type) {
                case 1:
                    tableName = CacheDbHelper.TABLE_HOME_PAGE;
                    break;
                case 2:
                    tableName = CacheDbHelper.TABLE_GOOD;
                    break;
                default:
                    tableName = null;
                    break;
            }
        }

        return tableName;
    }

    /**
     * All rows go into one transaction. When the loop completes, the count is values.length, so an
     * empty array returns 0.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        if (values != null) {
            String tableName = getTableName(uri);
            if (tableName != null) {
                SQLiteDatabase db = openDatabase();
                if (db != null) {
                    db.beginTransaction();
                    try {
                        for (ContentValues contentValues : values) {
                            db.insert(tableName, null, contentValues);
                        }

                        db.setTransactionSuccessful();
                        count = values.length;
                    } catch (SQLException ex2) {
                        Logger.error("DatabaseCache", "BulkInsert fail!", ex2);
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        }
        return count;
    }

    /**
     * -1 means no update ran: values were null, the URI was unknown, the database was missing, or
     * an SQLException occurred. Otherwise this is the number of rows changed.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        if (values != null) {
            String tableName = getTableName(uri);
            if (tableName != null) {
                SQLiteDatabase db = openDatabase();
                if (db != null) {
                    try {
                        count = db.update(tableName, values, selection, selectionArgs);
                    } catch (SQLException ex) {
                        Logger.error("DatabaseCache", "Update fail!", ex);
                    }
                }
            }
        }

        return count;
    }

    /**
     * A null selection applies the delete to every row. The result is whatever db.delete reports,
     * or 0 when nothing ran.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        String tableName = getTableName(uri);
        if (tableName != null) {
            SQLiteDatabase db = openDatabase();
            if (db != null) {
                try {
                    count = db.delete(tableName, selection, selectionArgs);
                } catch (SQLException ex) {
                    Logger.error("DatabaseCache", "Insert fail!", ex);
                }
            }
        }

        return count;
    }

    /**
     * The caller owns the returned cursor and must close it. Null means the URI was unknown, the
     * database could not be opened, or the query threw.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String tableName = getTableName(uri);
        if (tableName != null) {
            db = openDatabase();
            if (db != null) {
                try {
                    cursor = db.query(tableName, projection, selection, selectionArgs,
                            null, null, sortOrder);
                } catch (SQLException ex) {
                    Logger.error("DatabaseCache", "Query fail!", ex);
                }
            }
        }

        return cursor;
    }
}
