/*
 * Delayed task that hides the setting menu if it is showing and then releases activeView when it
 * holds a settings menu.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.widget.SettingMenuView;

class HideSettingRunnable implements Runnable {

    final PlayerFragment fragment;

    HideSettingRunnable(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.settingMenu.getVisibility() == View.VISIBLE) {
            fragment.settingMenu.setVisibility(View.GONE);
        }
        // The check is by type, so any SettingMenuView held in activeView is released, not only
        // settingMenu.
        if (fragment.activeView != null && fragment.activeView instanceof SettingMenuView) {
            fragment.activeView = null;
        }
    }
}
