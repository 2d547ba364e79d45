/*
 * Grid page for the popularity ranking, with the same lifecycle as MonthSaleFragment. onCreateView
 * inflates the layout, wires PopularityKeyListener and PopularityFocusListener, and builds the
 * grid once through loadData. First- and last-column key presses are forwarded to the edge
 * listener held by DisplayConfig, which lets the host dialog move between tabs.
 */
package com.belviza.tvmall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.widget.GridItemWidget;
import com.belviza.gridbuilder.widget.GridItemWidgetImpl;
import com.belviza.tvmall.util.DisplayConfig;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class PopularityFragment extends GridLayoutFragment {
    int pageIndex;
    /**
     * True from onCreateView until buildGrid runs, so loadData builds at most once per created
     * view.
     */
    private boolean dataLoaded;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = this.inflater.inflate(R.layout.fragment_favorite, null);
        // 初始化各个控件
        initViews(convertView);
        // 初始化各个监听
        initListeners();
        // Setting both flags before loadData makes the grid build during creation.
        viewCreated = true;
        dataLoaded = true;
        loadData();
        return convertView;
    }

    @Override
    protected void loadData() {
        if (dataLoaded && viewCreated) {
            buildGrid();
            dataLoaded = false;
        }
    }

    @Override
    public List<GridItem> getGridItems() {
        return gridItems;
    }

    @Override
    protected boolean onFirstColumnKey(GridItemWidget convertView, int keyCode, KeyEvent event) {
        // Left is consumed and reports the left edge. Right is consumed and reports the right edge
        // only when the grid has one column. Callbacks run on ACTION_DOWN only and are skipped
        // when no listener is registered.
        boolean consumed;
        int col_count = gridLayout.getColumnCount();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            consumed = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (DisplayConfig.getInstance().getEdgeListener() != null) {
                    DisplayConfig.getInstance().getEdgeListener().onLeftEdge();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && col_count == 1) {
            consumed = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (DisplayConfig.getInstance().getEdgeListener() != null) {
                    DisplayConfig.getInstance().getEdgeListener().onRightEdge();
                }
            }
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override
    protected boolean onLastColumnKey(GridItemWidget convertView, int keyCode, KeyEvent event) {
        // Right on the last column is consumed and reports the right edge on ACTION_DOWN; other
        // keys are left to the caller.
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            consumed = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (DisplayConfig.getInstance().getEdgeListener() != null) {
                    DisplayConfig.getInstance().getEdgeListener().onRightEdge();
                }
            }
        } else {
            consumed = false;
        }
        return consumed;
    }

    private void initListeners() {
        keyListener = new PopularityKeyListener(this);
        focusListener = new PopularityFocusListener(this);
    }

    @Override
    protected GridItemWidget createItemWidget(GridItem item) {
        GridItemWidget itemWidget = new GridItemWidgetImpl(activity, item);
        return itemWidget;
    }

}
