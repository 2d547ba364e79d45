/*
 * Selection handler for the launcher's tab grid that does what the click handler does whenever the
 * selected tab changes. It turns the pager to the selected position and moves the focus frame to
 * the tab view while the grid is focused.
 */
package com.belviza.tvmall.activity;

import android.view.View;
import android.widget.AdapterView;

class LauncherItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LauncherActivity activity;
    LauncherItemSelectedListener(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.viewPager.getCurrentItem() != position) {
            activity.pageChangeListener.setEnabled(false);
            activity.viewPager.setCurrentItem(position);
            activity.pageChangeListener.setEnabled(true);
        }
        if (parent.hasFocus()) {
            // 移动焦点框到指定位置
            activity.moveShadowTo(view);
        }
    }
    /**
     * Nothing happens when the selection clears, and the pager keeps its current page.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
