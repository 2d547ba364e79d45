/*
 * Applies the setting menu's shadow to a given item view, or, when none was given, to whatever
 * item the grid has selected at the moment the runnable runs.
 */
package com.belviza.tvmall.widget;

import android.view.View;

/**
 * 在选中项上显示阴影的runnable
 */
class ScrollToSelectedRunnable implements Runnable {
    final SettingMenuItemSelectedListener listener;
    final View view;

    ScrollToSelectedRunnable(SettingMenuItemSelectedListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.settingMenuView.applyShadow(this.view == null ? listener.settingMenuView.gridView.getSelectedView() : this.view);
    }
}
