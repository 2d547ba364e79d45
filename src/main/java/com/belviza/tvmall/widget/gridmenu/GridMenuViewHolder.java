/*
 * Caches the four child views createViewHolder finds so bindView can update a cell without
 * searching again.
 */
package com.belviza.tvmall.widget.gridmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvmall.adapter.ListViewHolder;

/**
 * 网格菜单ViewHolder
 */
class GridMenuViewHolder implements ListViewHolder {
    ImageView selectorView;
    ImageView iconView;
    TextView nameView;
    View lineView;
}
