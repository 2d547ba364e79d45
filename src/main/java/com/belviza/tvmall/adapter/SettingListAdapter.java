/*
 * Binds the name and explanation arrays by index into item_setting_list rows. It reads the stored
 * play mode from AppConfig on every bind, so a changed mode shows once the list is refreshed.
 */
package com.belviza.tvmall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belviza.tvmall.config.AppConfig;
import com.tvgoclub.tvmall.R;

/**
 * The play-mode rows of the settings screen: name and explanation; the stored mode is marked.
 */
public class SettingListAdapter extends BaseGridAdapter {
    private final String[] names;
    private final String[] infos;

    public SettingListAdapter(Context context, String[] names, String[] infos) {
        super(context);
        this.names = names;
        this.infos = infos;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_setting_list;
    }

    @Override
    protected ListViewHolder createViewHolder(View view) {
        RowHolder holder = new RowHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_setting_name);
        holder.infoView = (TextView) view.findViewById(R.id.tv_setting_info);
        return holder;
    }

    @Override
    protected void bindView(View view, ListViewHolder holder, int position) {
        RowHolder rowHolder = (RowHolder) holder;
        rowHolder.nameView.setText(names[position]);
        // If the infos array is shorter than names, the extra rows are left blank instead of
        // reading past its end.
        rowHolder.infoView.setText(position < infos.length ? infos[position] : "");
        // The row index is compared with the play mode, so rows must be in play-mode order: mode 1
        // marks the second row.
        view.setActivated(position == AppConfig.getInstance(context).getPlayMode());
    }

    @Override
    public int getCount() {
        // The count follows names, and a null array means no rows.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class RowHolder implements ListViewHolder {
        TextView nameView;
        TextView infoView;
    }
}
