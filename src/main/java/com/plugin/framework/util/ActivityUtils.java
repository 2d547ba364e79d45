/*
 * Checks whether the calling app's own manifest declares an activity with a given name by scanning
 * the activity list from PackageManager. Lookup failures are logged and count as not declared.
 */
package com.plugin.framework.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.plugin.framework.log.PIFLogger;
import com.plugin.framework.utils.StringUtils;

public final class ActivityUtils {

    public static String wifiInterfaceName = "wlan0";
    public static String ethernetInterfaceName = "eth0";


    /**
     * The name is compared exactly with ActivityInfo.name, which holds the full class name, so a
     * short form such as ".MainActivity" gives false.
     */
    public static boolean hasActivity(Context context, String activityName) {
        boolean flag = false;
        if (!StringUtils.isEmpty(activityName)) {
            try {
                String packName = context.getPackageName();
                // GET_ACTIVITIES fills packageInfo.activities.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
                ActivityInfo[] activityInfos = packageInfo.activities;
                // A manifest without activities gives a null array.
                for (ActivityInfo tmpInfo : activityInfos != null ? activityInfos : new ActivityInfo[0]) {
                    if (activityName.equals(tmpInfo.name)) {
                        flag = true;
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException cnfe) {
                // The failure is only logged, and flag stays false.
                PIFLogger.d("SystemUtil", "", cnfe);
            }
        }
        return flag;
    }

}
