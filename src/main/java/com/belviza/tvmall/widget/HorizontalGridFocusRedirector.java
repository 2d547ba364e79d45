/*
 * On gaining focus, reopens gridLayout's children to focus and passes focus on to the inner grid;
 * losing focus does nothing. HorizontalGridFocusListener blocks those children again once focus
 * arrives.
 */
package com.belviza.tvmall.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * 水平阴影网格视图焦点重定向监听器
 */
class HorizontalGridFocusRedirector implements View.OnFocusChangeListener {
    final HorizontalScrollGridView gridView;

    HorizontalGridFocusRedirector(HorizontalScrollGridView ref) {
        gridView = ref;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            gridView.gridLayout
                    .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            gridView.gridView.requestFocus();
        }
    }
}
