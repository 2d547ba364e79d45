/*
 * Binds GridMenuItem entries into the grid menu's cells, choosing a left, middle or right selector
 * drawable by position and drawing the selected entry's name in a larger text size. GridMenuView
 * hands it the item list and swaps it on reload, while GridMenuItemSelectedListener pushes the
 * current selection through setSelectedPosition, which redraws all cells.
 */
package com.belviza.tvmall.widget.gridmenu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.BaseGridAdapter;
import com.belviza.tvmall.adapter.ListViewHolder;
import com.tvgoclub.tvmall.R;

import java.util.List;

/**
 * 节目网格菜单适配器
 */
class GridMenuAdapter extends BaseGridAdapter {

    /**
     * Index whose name uses the larger size; -1 matches no cell.
     */
    private int selectedPosition = 0;

    private int selectedTextSize;

    private int unselectedTextSize;

    private List<GridMenuItem> items;

    public GridMenuAdapter(Context context, List<GridMenuItem> items) {
        super(context);
        this.items = items;

        ScaleHelper helper = ScaleHelper.getInstance();
        // Both sizes are pixel dimensions run through ScaleHelper once here and reused for every
        // bound cell.
        selectedTextSize = helper.scaleFloat(this.context.getResources().getDimensionPixelSize(R.dimen.p_40));
        unselectedTextSize = helper.scaleFloat(this.context.getResources().getDimensionPixelSize(R.dimen.p_32));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid_menu;
    }

    @Override
    protected ListViewHolder createViewHolder(View view) {
        // A null view yields a null holder.
        GridMenuViewHolder holder = null;
        if (view != null) {
            holder = new GridMenuViewHolder();
            holder.selectorView = (ImageView) view.findViewById(R.id.iv_grid_menu_selector);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_grid_menu_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_grid_menu_name);
            holder.lineView = view.findViewById(R.id.view_grid_menu_line);
        }
        return holder;
    }

    @Override
    protected void bindView(View view, ListViewHolder holder, int position) {
        GridMenuItem item = getEntry(position);
        if (item == null) {
            return;
        }

        GridMenuViewHolder viewHolder = (GridMenuViewHolder) holder;

        // With a single item, position 0 takes this first branch, so it gets the left selector.
        if (position == 0) {
            viewHolder.selectorView.setImageResource(R.drawable.selector_left_grid_menu);
        } else if (position == items.size() - 1) {
            viewHolder.selectorView.setImageResource(R.drawable.selector_right_grid_menu);
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            // A reused view may come from the last position, so a middle item resets both.
            viewHolder.selectorView.setImageResource(R.drawable.selector_grid_menu);
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        if(position == selectedPosition){
            viewHolder.nameView.setTextSize(selectedTextSize);
        }else {
            viewHolder.nameView.setTextSize(unselectedTextSize);
        }

        viewHolder.iconView.setImageResource(item.getIconRes());
        viewHolder.nameView.setText(item.getTitle());
    }

    public void setSelectedPosition(int selectedPosition) {
        // Any value up to size - 1 is accepted, -1 included; larger ones are ignored without a
        // refresh. Example: with 4 items, 3 is stored and 4 is dropped.
        if(selectedPosition <= items.size() -1) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public GridMenuItem getEntry(int index) {
        return items.get(index);
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged, as GridMenuView.setData
     * does.
     */
    public void setItems(List<GridMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is rebuilt.
        return position;
    }
}
