package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemFocusListener;

class CategoryFocusListener implements OnItemFocusListener {

    final CategoryFragment category;

    CategoryFocusListener(CategoryFragment fragment) {
        category = fragment;
    }

    /**
     * 块获得焦点时记录焦点view
     */
    @Override
    public void onItemFocus(GridItem gridItem, View itemView, boolean hasFocus) {
        if (hasFocus) {
            category.focusedView = itemView;
            // Recording the view happens immediately. The scroll is posted so it runs after the
            // current focus change.
            itemView.post(new CategoryScrollTask(this, itemView));
        }
    }


}
