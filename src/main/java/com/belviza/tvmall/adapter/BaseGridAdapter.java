/*
 * getView delegates to obtainView. For a new cell, obtainView inflates getLayoutId and stores
 * createViewHolder's result in the tag; for a recycled cell, it reuses the tag. It calls bindView
 * in both cases. Subclasses supply the layout, the holder and the binding, plus the count and the
 * items.
 */
package com.belviza.tvmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter whose cells are inflated from one layout, their views kept in a ListViewHolder.
 */
public abstract class BaseGridAdapter extends BaseAdapter {
    protected Context context;

    public BaseGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return obtainView(position, convertView, parent);
    }

    public View obtainView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            // The tag is set only when a cell is inflated, so convertView must come from this
            // adapter.
            holder = (ListViewHolder) view.getTag();
        }
        // bindView also runs for recycled cells, so it must reset anything that an earlier
        // position set.
        bindView(view, holder, position);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract ListViewHolder createViewHolder(View view);

    protected abstract void bindView(View view, ListViewHolder holder, int position);
}
