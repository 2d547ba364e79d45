/*
 * Key listener for the launcher's tab grid that passes a key, with the selected tab view, to the
 * activity's handleViewKeyEvent only when the key leaves the grid: down always, left from the
 * first tab and right from the last tab.
 */
package com.belviza.tvmall.activity;

import android.view.KeyEvent;
import android.view.View;

class LauncherGridKeyListener implements View.OnKeyListener {
    final LauncherActivity activity;
    LauncherGridKeyListener(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            result = activity.handleViewKeyEvent(activity.tabGrid.getSelectedView(), event);
        } else if (activity.tabGrid.getSelectedPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            result = activity.handleViewKeyEvent(activity.tabGrid.getSelectedView(), event);
        } else if (activity.tabGrid.getSelectedPosition() == activity.tabGrid.getAdapter().getCount() - 1
                && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // With five tabs, getCount() - 1 is 4, so right is passed on only from the fifth tab.
            result = activity.handleViewKeyEvent(activity.tabGrid.getSelectedView(), event);
        }
        // Any other key returns false, so the grid's own navigation moves between tabs.
        return result;
    }
}
