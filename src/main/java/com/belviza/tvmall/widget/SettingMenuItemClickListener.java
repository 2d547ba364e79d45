/*
 * On an option click, updates the shown icon for the current wheel item and clicked option, then
 * reports wheel index, option position and option entry to itemClickListener if one is set.
 */
package com.belviza.tvmall.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 *设置选项点击监听器
 */
class SettingMenuItemClickListener implements AdapterView.OnItemClickListener {
    final SettingMenuView settingMenuView;

    SettingMenuItemClickListener(SettingMenuView ref) {
        settingMenuView = ref;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The icon updates even when no listener is registered.
        settingMenuView.showCurrentIcon(settingMenuView.wheelView.getCurrentItem(), position);
        if (settingMenuView.itemClickListener != null) {
            settingMenuView.itemClickListener.onChildOptionSelected(settingMenuView.wheelView.getCurrentItem(),
                    position, settingMenuView.optionAdapter.getEntry(position));
        }
    }
}
