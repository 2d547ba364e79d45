/*
 * Receives grid clicks together with the clicked GridMenuItem, its position and its id.
 */
package com.belviza.tvmall.widget.gridmenu;

import android.view.View;
import android.widget.AdapterView;

/**
 * 节目网格菜单元素点击监听接口
 */
public interface OnGridItemClickListener {
    void onGridItemClick(AdapterView<?> parent, View view, GridMenuItem item, int position, long id);
}
