/*
 * Forwards a cell click to the view's gridItemClickListener with the GridMenuItem at that
 * position, looked up in menuView.items; this relies on reload giving items and the adapter the
 * same list.
 */
package com.belviza.tvmall.widget.gridmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * 节目网格菜单元素点击监听器
 */
class GridMenuItemClickListener implements AdapterView.OnItemClickListener {
    final GridMenuView menuView;

    GridMenuItemClickListener(GridMenuView ref) {
        menuView = ref;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(menuView.gridItemClickListener != null){
            menuView.gridItemClickListener.onGridItemClick(parent, view, menuView.items.get(position), position, id);
        }
    }
}
