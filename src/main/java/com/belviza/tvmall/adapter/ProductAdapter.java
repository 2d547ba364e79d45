/*
 * Binds each GridItem's thumbnail into a SimpleDraweeView and its title into a TextView, and
 * GridAdapter then sets the activated mark. The list is held by reference, so changes to it show
 * once the adapter is refreshed.
 */
package com.belviza.tvmall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belviza.gridbuilder.entity.GridItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.util.List;

/**
 * Product cards of a strip: the thumbnail and the title; the selected one is the one playing.
 */
public class ProductAdapter extends GridAdapter {
    private final List<GridItem> items;

    public ProductAdapter(Context context, List<GridItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid_product;
    }

    @Override
    protected ListViewHolder createViewHolder(View view) {
        ProductHolder holder = new ProductHolder();
        holder.imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_product_image);
        holder.titleView = (TextView) view.findViewById(R.id.tv_product_title);
        return holder;
    }

    @Override
    protected void bindView(View view, ListViewHolder holder, int position) {
        GridItem item = items.get(position);
        ProductHolder productHolder = (ProductHolder) holder;
        // String concatenation turns a null thumbnail into the text "null", so Uri.parse always
        // gets a string.
        productHolder.imageView.setImageURI(Uri.parse("" + item.getThumbnail()));
        productHolder.titleView.setText(item.getTitle());
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the cell's views so that a recycled cell skips findViewById.
     */
    static class ProductHolder implements ListViewHolder {
        SimpleDraweeView imageView;
        TextView titleView;
    }
}
