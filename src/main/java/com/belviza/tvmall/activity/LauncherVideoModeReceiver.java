/*
 * Broadcast receiver that switches the launcher between fullscreen and windowed video layouts from
 * the intent's video_mode extra. It acts only while LauncherActivity is the top activity.
 */
package com.belviza.tvmall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belviza.util.AppUtils;

class LauncherVideoModeReceiver extends BroadcastReceiver {

    final LauncherActivity activity;

    LauncherVideoModeReceiver(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AppUtils.isTopActivity(activity.getApplicationContext(), LauncherActivity.class)) {
            String mode = intent.getStringExtra("video_mode");
            // An empty or missing mode, or any value other than fullscreen or window, changes
            // nothing.
            if (!TextUtils.isEmpty(mode)) {
                if ("fullscreen".equals(mode)) {
                    // 切换到全屏模式
                    activity.topParentLayout.setVisibility(View.GONE);
                    activity.tabLayout.setVisibility(View.GONE);
                    // Pager scrolling stays off while the top bar and tabs are hidden.
                    activity.viewPager.setCanScroll(false);
                } else if ("window".equals(mode)) {
                    // 切换到小窗口模式
                    activity.topParentLayout.setVisibility(View.VISIBLE);
                    activity.tabLayout.setVisibility(View.VISIBLE);
                    activity.viewPager.setCanScroll(true);
                    // Window mode also re-enables the message view, which fullscreen mode leaves
                    // untouched.
                    activity.messageView.setEnabled(true);
                }
            }
        }
    }
}
