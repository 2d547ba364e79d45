/*
 * Keeps a horizontal grid's adapter highlight and shadows in step with focus, then tells the
 * owner's own focusChangeListener. On gain it blocks focus to gridLayout's children, clears every
 * shadow, marks the adapter focused and points the current shadow at the selected cell; on loss it
 * stores the selected position and clears shadows.
 */
package com.belviza.tvmall.widget;

import android.view.View;
import android.view.ViewGroup;

import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ShadowManager;
import com.belviza.tvmall.shadow.ViewDesc;

/**
 * 水平阴影网格视图焦点变化监听器
 */
class HorizontalGridFocusListener implements View.OnFocusChangeListener {
    final HorizontalScrollGridView gridView;

    HorizontalGridFocusListener(HorizontalScrollGridView ref) {
        gridView = ref;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Until both are set nothing happens, not even the owner's callback.
        if (gridView.gridView == null || gridView.adapter == null) {
            return;
        }
        if (hasFocus) {
            gridView.gridLayout
                    .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ShadowManager.getInstance().hideAll();
            // Set before the refresh so rebound cells see the new focus state.
            gridView.adapter.setFocused(true);
            gridView.adapter.notifyDataSetChanged();
            View selectedView = gridView.gridView.getSelectedView();
            if (selectedView != null) {
                ShadowImageView shadow = gridView.getCurrentShadow();
                if (shadow != null) {
                    shadow.setDestination(new ViewDesc(selectedView));
                }
            }

        } else {
            gridView.adapter.setFocused(false);
            gridView.adapter.setSelectedPosition(gridView.gridView.getSelectedItemPosition());
            gridView.adapter.notifyDataSetChanged();
            ShadowManager.getInstance().hideAll();
        }
        if (gridView.focusChangeListener != null) {
            gridView.focusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
