/*
 * Reacts to a broadcast that names a package under the extra "app_package". When it names this app
 * and PluginLoadActivity is not already the top activity, it starts PluginLoadActivity in a new
 * task with all of the broadcast's extras copied over. The foreground test asks ActivityManager
 * for the single most recent running task and compares that task's top activity class name with
 * the target class.
 */
package com.belviza.tvmall.launcher.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belviza.tvmall.launcher.activity.PluginLoadActivity;

import java.util.List;

/**
 * App启动的广播接收者
 * 参数设置：
  启动的key=>app_package
 */
public class AppLaunchReceiver extends BroadcastReceiver {
    private static final String TAG = "AppLaunchReceiver";

    private static final String APP_PACKAGE = "app_package";

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra(APP_PACKAGE);
        // equals is called on this app's own package name, so a missing extra (null) just fails
        // the check instead of throwing.
        if (context.getPackageName().equals(packageName) && !isTopTask(context, PluginLoadActivity.class)) {
            Intent launcherIntent = new Intent(context, PluginLoadActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity.
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                launcherIntent.putExtras(bundle);
            }
            context.startActivity(launcherIntent);
        }
    }

    /**
     * 判断指定Activity是否在前台
     *
     * @return false 不在前台, true在前台
     */
    public static boolean isTopTask(Context c, Class<?> activityClass) {
        boolean flag = false;
        if (c != null && activityClass != null) {
            ComponentName cn = getTopActivity(c);
            if (cn != null) {
                if (cn.getClassName().equals(activityClass.getName())) {
                    // App确定前台
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 获取顶部Activity
     */
    private static ComponentName getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() != 0) {
            ComponentName cn = null;
            try {
                // Any failure reading the task entry yields null, which isTopTask treats as not in
                // the foreground.
                cn = runningTaskInfos.get(0).topActivity;
            } catch (Exception e) {
                // 获取不到时返回null
            }
            return cn;
        }
        return null;
    }

}
