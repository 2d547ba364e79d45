/*
 * A lazily created singleton over the application context. clearCache wipes app data in a fixed
 * order: the cache directories first, then every database the context lists, then the contents of
 * each preferences file, and the files directory last.
 */
package com.belviza.tvmall.util;

import android.content.Context;

import com.belviza.util.StorageUtils;

import java.io.File;

/**
 * Factory restore: empties the caches, databases, preferences and files of the app.
 */
public class AppCacheManager {
    private static AppCacheManager instance;
    private final Context context;

    private AppCacheManager(Context context) {
        this.context = context;
    }

    public static AppCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public void clearCache() {
        StorageUtils.clearDirectory(context.getCacheDir());
        StorageUtils.clearDirectory(context.getExternalCacheDir());
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        File prefsDir = new File(context.getFilesDir().getParentFile(), "shared_prefs");
        // list() gives null when the directory doesn't exist, which is why the null check is
        // there. Preferences are cleared through the API rather than by deleting the XML, so
        // instances already loaded in memory are emptied too. The .xml suffix is dropped to get
        // the name: UPDATE_INFO.xml becomes UPDATE_INFO.
        String[] prefs = prefsDir.list();
        if (prefs != null) {
            for (String file : prefs) {
                String name = file.endsWith(".xml") ? file.substring(0, file.length() - 4) : file;
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        StorageUtils.clearDirectory(context.getFilesDir());
    }
}
