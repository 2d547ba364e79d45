/*
 * Base class for pager pages that hold a TvMallGridLayout. When the pager arrives from a
 * neighbouring page, it moves focus to the middle block of a column. It opens a clicked grid item
 * in TopicActivity, FavoriteActivity or VideoActivity, chosen by the item's type, and first points
 * the shared DelegatingGridSource at the matching manager where one applies.
 */
package com.belviza.tvmall.fragment;

import android.content.Intent;
import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.gridbuilder.widget.TvMallGridLayout;
import com.belviza.tvmall.activity.FavoriteActivity;
import com.belviza.tvmall.activity.TopicActivity;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.UiClickEvent;
import com.belviza.tvmall.entity.Subject;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.TopicManager;

import java.util.ArrayList;

/**
 * viewpager相关的fragment基类
 */
public abstract class ViewPagerFragment extends LazyFragment {

    protected TvMallGridLayout gridLayout;//块的展示容器
    /**
     * Stays -1 until setCategoryId is called; it is passed to selectCategory when a plain item is
     * opened.
     */
    protected int categoryId = -1;//分类id
    protected boolean loaded = false;//是否在容器中完成数据的加载

    /**
     * Direction -1 (same page) does nothing, 1 (paged back) targets the last column, and 0 (paged
     * forward) or any other value targets column 0. lastColumn is passed on as focusMiddleItem's
     * lastRow.
     */
    public void moveFocusColumn(int direction, int lastColumn, int lastRow) {
        int column = 0;
        switch (direction) {
            case -1:
                break;
            case 1:
                column = gridLayout.getColumnCount() - 1;
                // fall through
            default:
                ArrayList<GridItemView> gridItemViews = gridLayout.getColumnViews(column);
                focusMiddleItem(gridItemViews, lastColumn);
                break;
        }
    }

    public void openItem(GridItem item) {
        Intent intent;
        // Type 3 opens TopicActivity only when the item has a subject; without one the method
        // returns and starts nothing. Type 5 opens FavoriteActivity without touching any manager.
        // Every other type opens VideoActivity after the item and category are selected.
        switch (item.getType()) {
            case 3:
                intent = new Intent(getActivity(), TopicActivity.class);
                Subject sub = item.getSubject();
                if (sub != null) {
                    PlayStatistics.getInstance(context).reportClickWithParam(UiClickEvent.TOPIC_CLICK, item.getTitle());
                    TopicManager.getInstance().setCurrentSubject(sub);
                    DelegatingGridSource.getInstance().setSource(TopicManager.getInstance());
                } else
                    return;
                break;
            case 5:
                intent = new Intent(getActivity(), FavoriteActivity.class);
                break;
            default:
                intent = new Intent(getActivity(), VideoActivity.class);
                HomePageManager.getInstance().setCurrent(item);
                HomePageManager.getInstance().selectCategory(categoryId);
                DelegatingGridSource.getInstance().setSource(HomePageManager.getInstance());
                break;
        }

        // Every launched activity receives the item under GRID_ITEM and launcher_user set to 0.
        intent.putExtra("GRID_ITEM", item);
        intent.putExtra("launcher_user", 0);
        startActivity(intent);
    }

    protected void focusMiddleItem(ArrayList<GridItemView> itemViews, int lastRow) {

        View focusedView;
        if (itemViews != null) {
            // For an odd count this picks the exact middle, for an even count the upper of the two
            // middle views, e.g. 5 views give index 2 and 4 views give index 1.
            int middle = (itemViews.size() + 1) / 2;
            focusedView = itemViews.get(middle - 1);
            if (focusedView != null) {
                focusedView.requestFocus();
            }
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }



}
