/*
 * Shows a monthly sales count and a popularity count in two text views, and refreshes them when a
 * local broadcast with action "popularity_refresh_key" arrives. Counts come either from bindItem
 * with a GridItem or from the receiver. The receiver does not read the intent. It searches the
 * cached popularity list for the entry whose type and id match this view's type and gridId, so
 * setType and setGridId must be called before a broadcast can find a match. The receiver field is
 * non-null only while registered, so construction followed by attach registers once, and each
 * detach unregisters so the next attach registers again.
 */
package com.belviza.tvmall.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.engine.cache.ItemCacheManager;
import com.belviza.tvmall.entity.Popularity;
import com.belviza.tvmall.utils.DisplayConfig;
import com.tvgoclub.tvmall.R;

import java.text.DecimalFormat;
import java.util.List;

public class PopularitySalesView extends RelativeLayout {

    private Context context;
    private TextView salesView;
    private TextView popularityView;
    /**
     * Compared with each Popularity entry's type in the receiver; zero until setType is called.
     */
    private int type;
    /**
     * Matched against Popularity ids after every ".0" is removed; an empty or null id disables
     * matching.
     */
    private String gridId;
    /**
     * Doubles as the registration flag: non-null exactly while registered with
     * LocalBroadcastManager.
     */
    private PopularityReceiver receiver;

    public PopularitySalesView(Context context) {
        this(context, null);
    }

    public PopularitySalesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularitySalesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        // The receiver is registered at construction and again on each re-attach, and is removed
        // in onDetachedFromWindow.
        registerReceiver(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach drops the manager's reference to the receiver, which holds this
        // view as an inner-class instance.
        unregisterReceiver();
        super.onDetachedFromWindow();
    }

    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sales_popularity, this, true);
        salesView = findView(R.id.tv_grid_sales);
        popularityView = findView(R.id.tv_grid_popularity);
    }

    /**
     * The parameter shadows the field, but both callers pass the same context the field holds.
     */
    private void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new PopularityReceiver();
            IntentFilter filter = new IntentFilter("popularity_refresh_key");
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void bindItem(GridItem item) {
        // A count that is zero or less is ignored by updateCounts, so that view keeps its previous
        // text and visibility.
        if ((item != null) && (item.getMonthSales() >= 0 || item.getPopularBase() >= 0)) {
            updateCounts(item.getMonthSales(), item.getPopularBase());
        }
    }

    /**
     * Unchecked cast to the assignment's type; a mismatched layout id fails with
     * ClassCastException at the assignment.
     */
    private <E extends View> E findView(int viewId) {
        return (E) findViewById(viewId);
    }

    /**
     * Each view is updated only for a positive count, and this method only ever makes a view
     * visible, never hides or clears it.
     */
    public void updateCounts(int sales, int popularity) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (sales > 0) {
            if (sales < 10000) {
                salesView.setText(getResources().getString(R.string.month_sales, "" + sales));
            } else {
                // Values of ten thousand and more are shown in units of ten thousand
                salesView.setText(getResources().getString(R.string.month_sales, decimalFormat.format(sales / 10000.0) + getResources().getString(R.string.wan)));
            }
            // The text is set even when the hidden flag is on; only the visibility change is
            // withheld.
            if (!DisplayConfig.isSalesHidden()) {
                salesView.setVisibility(VISIBLE);
            }
        }

        if (popularity > 0) {

            if (popularity < 10000) {
                popularityView.setText(getResources().getString(R.string.popularity, "" + popularity));
            } else {
                // Example: 15000 gives 1.5, formatted as "1.50" and followed by the R.string.wan
                // suffix.
                popularityView.setText(getResources().getString(R.string.popularity, decimalFormat.format(popularity / 10000.0) + getResources().getString(R.string.wan)));
            }
            if (!DisplayConfig.isPopularityHidden()) {
                popularityView.setVisibility(VISIBLE);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }

    class PopularityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the shared cache, so every registered view scans the same list on each
            // broadcast.
            List<Popularity> list = ItemCacheManager.getInstance().getPopularityList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // The grid id may carry a trailing ".0" that the popularity id lacks
                    if (!TextUtils.isEmpty(list.get(i).getId()) && !TextUtils.isEmpty(gridId) && list.get(i)
                            .getType() == type && list.get(i).getId().equals(gridId.replace(".0",
                            ""))) {
                        updateCounts(list.get(i).getMonthSales(), list.get(i).getPopularBase());
                        // The first matching entry wins, so a later duplicate id is ignored.
                        break;
                    }
                }
            }
        }
    }

}
