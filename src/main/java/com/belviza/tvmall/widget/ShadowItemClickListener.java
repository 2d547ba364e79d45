/*
 * Handles clicks on a HorizontalScrollGridView's inner grid. When the grid has focus, its shadow
 * moves to the clicked view at scale 1.0. The grid then scrolls to the selection, and the click
 * goes on to the outer listener.
 */
package com.belviza.tvmall.widget;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;

class ShadowItemClickListener implements AdapterView.OnItemClickListener {

    final HorizontalScrollGridView gridView;

    ShadowItemClickListener(HorizontalScrollGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // A null view ends handling, so the outer listener is not called.
        if (view != null) {
            if (gridView.gridView.hasFocus()) {
                ShadowImageView shadow = gridView.getCurrentShadow();
                if (shadow != null) {
                    ViewDesc viewDesc = new ViewDesc(view, 1.0F);
                    shadow.setDestination(viewDesc);
                }
            }
            gridView.scrollToSelected();
            if (gridView.itemClickListener != null) {
                gridView.itemClickListener.onItemClick(adapterView, view, position, id);
            }
        }
    }
}
