/*
 * Mirrors the grid's selection into the adapter so only the selected cell draws its name in the
 * larger size; when nothing is selected it passes -1, which enlarges no cell.
 */
package com.belviza.tvmall.widget.gridmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * 节目网格菜单元素被选中监听器
 */
class GridMenuItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GridMenuView menuView;

    GridMenuItemSelectedListener(GridMenuView ref) {
        menuView = ref;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        menuView.adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        menuView.adapter.setSelectedPosition(-1);
    }
}
