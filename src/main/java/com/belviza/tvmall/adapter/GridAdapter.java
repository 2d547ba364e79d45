/*
 * obtainView lets the subclass bind first and then applies updateItemView, so the activated state
 * set here always wins over any set in bindView. The setters only store values; views change at
 * the next bind or on an explicit call to updateItemView.
 */
package com.belviza.tvmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a HorizontalScrollGridView strip. While the strip has no focus its selected cell is
 * marked (activated); with focus the shadow marks the selection.
 */
public abstract class GridAdapter extends BaseGridAdapter {
    protected boolean focused;
    protected int selectedPosition;

    public GridAdapter(Context context) {
        super(context);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View obtainView(int position, View convertView, ViewGroup parent) {
        View view = super.obtainView(position, convertView, parent);
        updateItemView(position, view);
        return view;
    }

    public void updateItemView(int position, View view) {
        if (view != null) {
            // Example: with selectedPosition 2 and no focus, cell 2 is activated and the rest are
            // not; with focus, no cell is.
            view.setActivated(!focused && position == selectedPosition);
        }
    }
}
