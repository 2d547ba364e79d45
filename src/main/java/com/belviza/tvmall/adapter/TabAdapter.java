/*
 * Binds each Tab's name into an item_grid_tab cell, and the activated mark comes from GridAdapter
 * after the bind. TextHolder is package-visible so that OptionAdapter can reuse it for its
 * one-name cells.
 */
package com.belviza.tvmall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belviza.tvmall.entity.Tab;
import com.tvgoclub.tvmall.R;

import java.util.List;

/**
 * The tab strip: one name a tab.
 */
public class TabAdapter extends GridAdapter {
    private final List<Tab> tabs;

    public TabAdapter(Context context, List<Tab> tabs) {
        super(context);
        this.tabs = tabs;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid_tab;
    }

    @Override
    protected ListViewHolder createViewHolder(View view) {
        TextHolder holder = new TextHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_tab_name);
        return holder;
    }

    @Override
    protected void bindView(View view, ListViewHolder holder, int position) {
        ((TextHolder) holder).nameView.setText(tabs.get(position).getName());
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not tab ids.
        return position;
    }

    /**
     * One TextView per cell, found once at inflation.
     */
    static class TextHolder implements ListViewHolder {
        TextView nameView;
    }
}
