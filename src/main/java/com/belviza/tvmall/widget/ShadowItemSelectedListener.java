/*
 * Handles selection changes in a HorizontalScrollGridView's inner grid. When the grid has focus,
 * its shadow moves to the selected view. The grid then scrolls to it, and the event goes on to the
 * outer selected listener.
 */
package com.belviza.tvmall.widget;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;

class ShadowItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final HorizontalScrollGridView gridView;

    ShadowItemSelectedListener(HorizontalScrollGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // A selection with a null view is dropped entirely and not forwarded.
        if (view != null) {
            if (gridView.gridView.hasFocus()) {
                ShadowImageView shadow = gridView.getCurrentShadow();
                if (shadow != null) {
                    ViewDesc viewDesc = new ViewDesc(view, 1.0F);
                    shadow.setDestination(viewDesc);
                }
            }
            gridView.scrollToSelected();
            if (gridView.itemSelectedListener != null) {
                gridView.itemSelectedListener.onItemSelected(adapterView, view, position, id);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
        // Clearing the selection is forwarded without moving the shadow or scrolling.
        if (gridView.itemSelectedListener != null) {
            gridView.itemSelectedListener.onNothingSelected(adapterView);
        }
    }
}
