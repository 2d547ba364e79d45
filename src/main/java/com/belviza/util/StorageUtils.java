/*
 * Locates named directories under the app-private getFilesDir and empties directories in place.
 */
package com.belviza.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The directory "name" in the app's files dir (not created here), or null when that dir is
     * unavailable.
     */
    public static File getStorageDir(Context context, String name) {
        File root = context.getFilesDir();
        return root == null ? null : new File(root, name);
    }

    /**
     * Deletes everything inside dir, keeping dir itself; a null dir is left alone.
     */
    public static void clearDirectory(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory.
                clearDirectory(file);
            }
            // The result is ignored, so a file that cannot be removed is skipped silently and the
            // loop goes on.
            file.delete();
        }
    }
}
