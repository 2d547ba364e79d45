/*
 * Moves the settings wheel one step per DPAD up or down key-down event and consumes those keys,
 * letting every other key pass on.
 */
package com.belviza.tvmall.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 *设置菜单视图键盘事件监听器
 */
class SettingMenuKeyListener implements View.OnKeyListener {
    final SettingMenuView settingMenuView;

    SettingMenuKeyListener(SettingMenuView ref) {
        settingMenuView = ref;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down events, repeats included, reach the checks below.
        if (event.getAction() == KeyEvent.ACTION_UP
                || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return false;
        }
        int current = settingMenuView.wheelView.getCurrentItem();
        int count = settingMenuView.wheelAdapter.getItemsCount();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // At the ends the key is still consumed without moving: with 3 items and current 2,
            // DPAD_DOWN returns true and stays on 2.
            if (count - 1 != current) {
                settingMenuView.wheelView.setCurrentItem(++current, true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (current != 0) {
                settingMenuView.wheelView.setCurrentItem(--current, true);
            }
        } else {
            return false;
        }
        return true;
    }
}
