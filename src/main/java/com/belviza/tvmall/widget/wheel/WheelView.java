/*
 * Keeps a window of item views around the current index and rebuilds it from the adapter on every
 * change. setCurrentItem checks the index, stores it, redraws through showItems and then tells
 * each listener the old and new index, in the order the listeners were added. setViewAdapter
 * clears the children and resets the index to -1, so the wheel stays empty until a valid
 * setCurrentItem.
 */
package com.belviza.tvmall.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belviza.tvmall.widget.wheel.adapter.ArrayWheelAdapter;
import com.belviza.tvmall.widget.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle (selected), its neighbours above and below.
 */
public class WheelView extends LinearLayout {
    /**
     * With one neighbour on each side the wheel always holds three children, and the current item
     * sits in the middle slot.
     */
    private static final int VISIBLE_NEIGHBOURS = 1;
    private ArrayWheelAdapter<?> adapter;
    /**
     * -1 marks no selection, which also lets the first setCurrentItem(0) count as a change.
     */
    private int currentItem = -1;
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * A new adapter has no current item until setCurrentItem.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = -1;
        removeAllViews();
    }

    public void addWheelListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes are ignored; the items are shown at once, animated or not.
     */
    public void setCurrentItem(int index, boolean animated) {
        // Reselecting the current index returns early, so listeners only hear real changes; the
        // animated flag is not read.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : listeners) {
            listener.onWheelChanged(this, old, index);
        }
    }

    private void showItems() {
        removeAllViews();
        // For currentItem 0 this visits -1, 0 and 1; slot -1 has no item and takes the placeholder
        // branch.
        for (int i = currentItem - VISIBLE_NEIGHBOURS; i <= currentItem + VISIBLE_NEIGHBOURS; i++) {
            View item;
            if (i >= 0 && i < adapter.getItemsCount()) {
                item = adapter.getItem(i, this);
                item.setSelected(i == currentItem);
            } else {
                // The placeholder copies the current item and is INVISIBLE, not GONE, so it keeps
                // its height and the selected item stays centred at either end of the list.
                item = adapter.getItem(currentItem, this);
                item.setVisibility(INVISIBLE);
            }
            addView(item);
        }
    }
}
