package com.belviza.tvmall.widget;

import android.view.View;

class SettingMenuFocusRunnable implements Runnable {

    final SettingMenuView menuView;

    final View targetView;

    SettingMenuFocusRunnable(SettingMenuView view, View view1) {
        menuView = view;
        targetView = view1;
    }

    @Override
    public void run() {
        // Without an explicit target, the shadow goes to the grid's currently selected view.
        menuView.applyShadow(targetView != null ? targetView : menuView.gridView.getSelectedView());
    }
}
