/*
 * Turns an index into a freshly inflated item view whose text view shows String.valueOf of that
 * array element; nothing is cached, so every WheelView redraw inflates new views.
 */
package com.belviza.tvmall.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array, each shown as its text in the given item layout.
 */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private final int itemLayout;
    private final int itemTextViewId;

    public ArrayWheelAdapter(Context context, T[] items, int itemLayout, int itemTextViewId) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
        this.itemTextViewId = itemTextViewId;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * The index must lie in 0..length-1 or the array access throws; a null element shows as
     * "null", and the cast fails if itemTextViewId is not a TextView.
     */
    public View getItem(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        ((TextView) view.findViewById(itemTextViewId)).setText(String.valueOf(items[index]));
        return view;
    }
}
