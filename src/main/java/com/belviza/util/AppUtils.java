/*
 * Static helpers that query the package manager for version data, launch the system installer for
 * an APK file, and compare the foreground activity with a class. Lookups go through
 * getPackageInfo, which returns null for a missing context, an empty name or an unknown package.
 * The public version methods map that null to -1 or null.
 */
package com.belviza.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belviza.log.Logger;

import java.io.File;
import java.util.List;

public class AppUtils {

    /**
     * Returns -1 when the context is null, the package name is empty or the package is not
     * installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return -1;
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    public static String getVersionName(Context context) {
        // The context must be non-null, because getPackageName is called on it before any check.
        PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public static void installApk(Context context, File file) {
        if (file != null && context != null && file.exists()) {
            // Sets the read and execute bits for all users, not only the owner, before handing a
            // file URI to the APK viewer.
            file.setReadable(true, false);
            file.setExecutable(true, false);
            Intent intent = new Intent();
            // NEW_TASK is needed because the context passed in may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static boolean isTopActivity(Context context, Class<?> clazz) {
        boolean result = false;
        if (context == null || clazz == null)
            return false;
        // Looks only at the single most recent task, and compares its top activity by fully
        // qualified class name.
        ComponentName cn = getTopActivity(context);
        if (cn != null)
            result = cn.getClassName().equals(clazz.getName());
        return result;
    }

    private static PackageInfo getPackageInfo(Context con, String packageName) {
        PackageInfo pi = null;
        if (con == null || TextUtils.isEmpty(packageName))
            return pi;
        PackageManager pm = con.getPackageManager();
        try {
            // Flags of 0 request only the basic fields, which include versionCode and versionName.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return pi;
    }

    public static String getVersionCodeString(Context context) {
        // Same lookup as getVersionName, returning the version code as a decimal string, for
        // example "42".
        PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
        return packageInfo == null ? null : String.valueOf(packageInfo.versionCode);
    }

    private static ComponentName getTopActivity(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task. A null or empty list leads to a null result.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() != 0) {
            try {
                return runningTaskInfos.get(0).topActivity;
            } catch (Exception e) {
                Logger.error("AppManager", "", e);
            }
        }
        return null;
    }
}
