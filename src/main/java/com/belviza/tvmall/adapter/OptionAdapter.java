/*
 * Binds option names into item_setting_option cells through the TextHolder shared with TabAdapter,
 * and marks the cell whose position equals selectedPosition, whether or not the row has focus.
 * setOptions and setSelectedPosition only store their values, and the views follow at the next
 * bind.
 */
package com.belviza.tvmall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belviza.tvmall.entity.SettingChildOption;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;

/**
 * The option row of the player's setting menu: one option name a cell, the selected one marked.
 */
public class OptionAdapter extends BaseGridAdapter {
    private ArrayList<SettingChildOption> options;
    /**
     * Starts at 0, so the first option is marked until another position is set.
     */
    private int selectedPosition;

    public OptionAdapter(Context context, ArrayList<SettingChildOption> options) {
        super(context);
        this.options = options;
    }

    public void setOptions(ArrayList<SettingChildOption> options) {
        this.options = options;
    }

    public SettingChildOption getEntry(int position) {
        return options.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_setting_option;
    }

    @Override
    protected ListViewHolder createViewHolder(View view) {
        TabAdapter.TextHolder holder = new TabAdapter.TextHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_option_name);
        return holder;
    }

    @Override
    protected void bindView(View view, ListViewHolder holder, int position) {
        ((TabAdapter.TextHolder) holder).nameView.setText(getEntry(position).getName());
        // Set on every bind, so a recycled cell does not keep an old mark.
        view.setActivated(position == selectedPosition);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cell asks getEntry for an item.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change meaning when setOptions swaps the list.
        return position;
    }
}
