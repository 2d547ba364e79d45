/*
 * Broadcast receiver for the topic detail page that switches between fullscreen and windowed video
 * from the intent's video_mode extra, only while TopicActivity is the top activity. Fullscreen
 * hides the favorite view, recommend grid and shadow, and brings the video container to the front
 * with fullParams so its children can take focus. Window mode restores those views and
 * originalParams and blocks focus inside the container. It also refreshes the favorite icon and
 * grid selection, then posts a focus request.
 */
package com.belviza.tvmall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belviza.util.AppUtils;

class TopicVideoModeReceiver extends BroadcastReceiver {

    final TopicActivity activity;

    TopicVideoModeReceiver(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AppUtils.isTopActivity(activity.getApplicationContext(), TopicActivity.class)) {
            String mode = intent.getStringExtra("video_mode");
            // An empty, missing or unknown mode changes nothing.
            if (!TextUtils.isEmpty(mode)) {
                if ("fullscreen".equals(mode)) {
                    // 专题详情页 - 切换到全屏模式
                    activity.prepareFullScreenParams();
                    // prepareFullScreenParams runs first in both branches, before any view is changed.
                    activity.favoriteView.setVisibility(View.GONE);
                    activity.recommendGrid.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams params = activity.fullParams;
                    // INVISIBLE keeps the shadow's layout space, unlike the GONE used for the
                    // other views.
                    activity.shadowView.setVisibility(View.INVISIBLE);

                    activity.container.bringToFront();
                    // FOCUS_AFTER_DESCENDANTS lets views inside the container take focus before
                    // the container itself does.
                    activity.container.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    activity.container.setLayoutParams(params);
                } else if ("window".equals(mode)) {
                    // 专题详情页 - 切换到小窗口模式
                    activity.prepareFullScreenParams();
                    activity.favoriteView.setVisibility(View.VISIBLE);
                    activity.recommendGrid.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams params = activity.originalParams;
                    activity.shadowView.setVisibility(View.VISIBLE);
                    activity.shadowView.bringToFront();
                    // FOCUS_BLOCK_DESCENDANTS keeps focus off the container's children in window
                    // mode, so the container is focused as one item.
                    activity.container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // 更新收藏图标
                    activity.updateFavoriteIcon();

                    // 设置选中item和刷新
                    if(activity.gridAdapter != null) {
                        // Reselects the grid entry for the activity's current item and redraws the
                        // grid so the selection matches it.
                        activity.gridAdapter.setSelectedPosition(activity.indexOfCurrentItem());
                        activity.gridAdapter.notifyDataSetChanged();
                    }
                    activity.container.setLayoutParams(params);
                    // The posted focus request runs after this method returns, once the new layout
                    // params have been set.
                    activity.container.post(new FocusRequestRunnable(this));
                }
            }
        }
    }
}
