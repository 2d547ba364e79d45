/*
 * Grid page for the monthly-sales ranking, built on GridLayoutFragment. onCreateView inflates the
 * layout, wires the MonthSale key and focus listeners, then builds the grid at once. loadData
 * builds only when both the view-created and data flags are set, then clears the data flag. Left
 * and right presses on the first or last column become edge callbacks on the listener held by
 * DisplayConfig, so the host can switch tabs instead of moving focus inside the grid.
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

public class MonthSaleFragment extends GridLayoutFragment {

    int pageIndex;
    /**
     * Set in onCreateView and cleared after buildGrid, so repeated loadData calls build the grid
     * at most once per created view.
     */
    private boolean dataLoaded;

    /*
     * (non-Javadoc)
     * @see com.belviza.tvmall.fragment.GridLayoutFragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /*
     * (non-Javadoc)
     * @see com.belviza.tvmall.fragment.GridLayoutFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the inherited inflater with no parent; the inflater and container
        // arguments are not used.
        View convertView = this.inflater.inflate(R.layout.fragment_favorite, null);
        // 初始化各个控件
        initViews(convertView);
        // 初始化各个监听
        initListeners();
        viewCreated = true;
        dataLoaded = true;
        // Both flags are set just before this call, so the grid is built during creation.
        loadData();
        return convertView;
    }

    /*
     * (non-Javadoc)
     * @see com.belviza.tvmall.fragment.GridLayoutFragment#loadData()
     */
    @Override
    protected void loadData() {
        if (dataLoaded && viewCreated) {
            buildGrid();
            dataLoaded = false;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.belviza.tvmall.fragment.GridLayoutFragment#getGridItems()
     */
    @Override
    public List<GridItem> getGridItems() {
        return gridItems;
    }

    @Override
    protected boolean onFirstColumnKey(GridItemWidget convertView, int keyCode, KeyEvent event) {
        // Left is always consumed here. Right is consumed only with a single column, since the
        // first column is then also the last. A consumed key fires its edge callback on
        // ACTION_DOWN only, yet the matching up event is consumed too. No callback fires when no
        // edge listener is registered.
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
        // Right on the last column is consumed for both key actions and reports the right edge on
        // ACTION_DOWN; every other key returns false.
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
        keyListener = new MonthSaleKeyListener(this);
        focusListener = new MonthSaleFocusListener(this);
    }

    @Override
    protected GridItemWidget createItemWidget(GridItem item) {
        // Each item is rendered by a GridItemWidgetImpl bound to the host activity.
        GridItemWidget itemWidget = new GridItemWidgetImpl(activity, item);
        return itemWidget;
    }

}
