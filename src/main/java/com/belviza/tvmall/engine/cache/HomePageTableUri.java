/*
 * Builds the content URI that DatabaseCache maps to the home page table.
 */
package com.belviza.tvmall.engine.cache;

import android.net.Uri;

public class HomePageTableUri {

    public static final Uri URI = Uri.parse("content://com.belviza.tvmall.task.cache/"
            + CacheDbHelper.TABLE_HOME_PAGE);

}
