/*
 * Marks the newly selected option in the adapter and redraws it, then, if the menu is visible,
 * posts a ScrollToSelectedRunnable to move the shadow onto that option.
 */
package com.belviza.tvmall.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * 设置选项被选中监听器
 */
class SettingMenuItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingMenuView settingMenuView;

    SettingMenuItemSelectedListener(SettingMenuView ref) {
        settingMenuView = ref;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        settingMenuView.optionAdapter.setSelectedPosition(position);
        settingMenuView.optionAdapter.notifyDataSetChanged();
        if (settingMenuView.getVisibility() == View.VISIBLE) {
            // With no item view, the runnable looks up the selected view itself after 200 ms;
            // otherwise it is posted with no delay.
            settingMenuView.postDelayed(new ScrollToSelectedRunnable(this, view),
                    view == null ? 200L : 0L);
        }

    }

    /**
     * Clearing the selection leaves the adapter's marked option and the shadow as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
