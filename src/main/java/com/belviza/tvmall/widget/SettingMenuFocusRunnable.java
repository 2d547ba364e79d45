/*
 * Applies the menu's shadow to a given view, falling back to the grid's currently selected view
 * when the target is null.
 */
package com.belviza.tvmall.widget;

import android.view.View;

class SettingMenuFocusRunnable implements Runnable {

    final SettingMenuView menuView;

    final View targetView;

    SettingMenuFocusRunnable(SettingMenuView menuView, View targetView) {
        this.menuView = menuView;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        menuView.applyShadow(targetView != null ? targetView : menuView.gridView.getSelectedView());
    }
}
