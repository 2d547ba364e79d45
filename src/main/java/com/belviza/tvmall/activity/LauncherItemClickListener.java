/*
 * Click handler for the launcher's top tab grid that turns the view pager to the clicked tab and
 * moves the focus frame onto that tab while the grid holds focus.
 */
package com.belviza.tvmall.activity;

import android.view.View;
import android.widget.AdapterView;

// 主页顶部tab监听
class LauncherItemClickListener implements AdapterView.OnItemClickListener {

    final LauncherActivity activity;
    LauncherItemClickListener(LauncherActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Skips the page switch when the pager already shows this tab.
        if (activity.viewPager.getCurrentItem() != position) {
            // The page-change listener is disabled around setCurrentItem so this tab-driven switch
            // does not go through its page-change path, and it is re-enabled right after.
            activity.pageChangeListener.setEnabled(false);
            activity.viewPager.setCurrentItem(position);
            activity.pageChangeListener.setEnabled(true);
        }
        if (parent.hasFocus()) {
            // 移动焦点框到指定位置

            activity.moveShadowTo(view);
        }
    }
}
