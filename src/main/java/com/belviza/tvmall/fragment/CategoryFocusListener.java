/*
 * Handles focus changes on CategoryFragment grid items. When an item gains focus, it records the
 * item's view on the fragment and posts a CategoryScrollTask to that view. Focus losses are
 * ignored.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemFocusListener;

class CategoryFocusListener implements OnItemFocusListener {

    final CategoryFragment fragment;

    CategoryFocusListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 块获得焦点时记录焦点view
     */
    @Override
    public void onItemFocus(GridItem gridItem, View itemView, boolean hasFocus) {
        if (hasFocus) {
            fragment.focusedView = itemView;
            // Posting makes the scroll task run on a later main-thread message, after the current
            // focus callback has returned.
            itemView.post(new CategoryScrollTask(this, itemView));
        }
    }


}
