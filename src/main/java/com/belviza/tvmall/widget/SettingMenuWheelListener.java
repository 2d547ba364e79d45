/*
 * Rebuilds the setting menu's option grid when the wheel moves: it loads the child options of the
 * new wheel value and sizes the grid to one column per option. If an item change listener is set,
 * it also selects the mapped position and shows or removes the current icon.
 */
package com.belviza.tvmall.widget;

import android.widget.FrameLayout;

import com.belviza.tvmall.adapter.OptionAdapter;
import com.belviza.tvmall.widget.wheel.WheelView;
import com.belviza.tvmall.widget.wheel.listener.OnWheelChangedListener;

class SettingMenuWheelListener implements OnWheelChangedListener {

    final SettingMenuView menuView;

    SettingMenuWheelListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onWheelChanged(WheelView wheelView, int oldValue, int newValue) {
        // The first change creates and installs the adapter; later changes refill that same
        // adapter and notify it.
        if (menuView.optionAdapter == null) {
            menuView.optionAdapter = new OptionAdapter(menuView.context, menuView.getChildOptions(newValue));

            menuView.gridView.setAdapter(menuView.optionAdapter);
        } else {
            menuView.optionAdapter.setOptions(menuView.getChildOptions(newValue));
            menuView.optionAdapter.notifyDataSetChanged();
            // Only a reused adapter resets shadowMoveDuration to 0.
            menuView.shadowMoveDuration = 0;

        }

        menuView.gridView.setNumColumns(menuView.optionAdapter.getCount());
        // 使适配器选项个数，和gridview一样长
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)menuView.gridView.getLayoutParams();

        // The width is itemSpacing per option, so 3 options at 200 px give a 600 px grid.
        params.width = menuView.itemSpacing * menuView.optionAdapter.getCount();
        menuView.gridView.setLayoutParams(params);

        if (menuView.itemChangeListener != null) {
            int position = menuView.itemChangeListener.mapPosition(newValue);
            menuView.gridView.setSelection(position);

            if (menuView.showsCurrentIcon(newValue)) {
                menuView.showCurrentIcon(newValue, position);
            } else {
                menuView.removeCurrentIcon();
            }
        }

    }
}
