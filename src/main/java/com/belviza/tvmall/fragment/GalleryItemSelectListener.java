/*
 * Moves the scale animation and shadow to the newly selected product cell, but only while the grid
 * view has focus. relatedAnimView tracks the animated cell so the previous one can be stopped
 * first.
 */
package com.belviza.tvmall.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.shadow.ShadowManager;

class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
    final PlayerFragment fragment;

    GalleryItemSelectListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // Selection changes while the grid is unfocused are ignored, so no shadow or animation is
        // added over an inactive grid.
        if (view != null && fragment.productGrid.getGridView().isFocused()) {
            if(null != fragment.relatedAnimView){
                fragment.relatedAnimView.clearAnimation();
            }
            view.startAnimation(fragment.scaleAnimation);
            fragment.relatedAnimView = view;
            fragment.moveShadow(view);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, shadows are hidden and the tracked view is dropped, so later
        // clears do not act on a stale cell.
        ShadowManager.getInstance().hideAll();
        if(null != fragment.relatedAnimView){
            fragment.relatedAnimView.clearAnimation();
        }
        fragment.relatedAnimView = null;
    }
}
