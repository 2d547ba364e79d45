/*
 * Thin readers over the display metrics and configuration of the given context or activity. Values
 * come back as reported; AppInitializer applies the 672 fix, and these methods don't.
 */
package com.belviza.tvmall.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size in px. Some boxes report a height of 672 (720 less a system bar); callers fix that.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The screen orientation, Configuration.ORIENTATION_LANDSCAPE on a TV.
     */
    public static int getDisplayMode(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.orientation;
    }
}
