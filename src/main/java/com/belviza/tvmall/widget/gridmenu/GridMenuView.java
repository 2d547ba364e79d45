/*
 * Shows a one-row menu of discount, play or pause, favorite and information entries. The chainable
 * setters only store the play mode, favorite and paused flags; reload turns them into a fresh item
 * list and hands it to the adapter, and setVisibility calls reload whenever the view is made
 * visible, so the entries reflect the flags at that moment. The grid gets one column per entry and
 * widens to match.
 */
package com.belviza.tvmall.widget.gridmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belviza.scaleview.ScaleGridView;
import com.belviza.scaleview.ScaleHelper;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目网格菜单视图（折扣、收藏、播放与暂停、更多信息）
 */
public class GridMenuView extends ScaleGridView {

    /**
     * Same list the adapter shows; GridMenuItemClickListener reads entries from it by position.
     */
    List<GridMenuItem> items;

    GridMenuAdapter adapter;

    /**
     * Starts true, so the first build offers play.
     */
    private boolean paused = true;

    private boolean favorite = false;

    /**
     * Null until set, which counts as not LIVE, so the play or pause entry is included.
     */
    private PlayMode playMode;

    OnGridItemClickListener gridItemClickListener;

    private Context context;

    public GridMenuView(Context context) {
        this(context, null, 0);
    }

    public GridMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // A transparent selector hides the default highlight; selection shows through the
        // adapter's text size and the selector drawables it sets per cell.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setBackgroundResource(R.drawable.shape_bg_gird_menu);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setOnItemSelectedListener(new GridMenuItemSelectedListener(this));
        setOnItemClickListener(new GridMenuItemClickListener(this));
    }

    /**
     * Entries come in a fixed order: discount, play or pause, favorite, information. Example: LIVE
     * yields 3 entries, any other mode 4.
     */
    private ArrayList<GridMenuItem> buildMenuItems(){
        ArrayList<GridMenuItem> items = new ArrayList<GridMenuItem>();

        GridMenuItem discount = new GridMenuItem();
        discount.setTitle(context.getString(R.string.discount));
        discount.setIconRes(R.drawable.selector_ic_grid_menu_discount);
        discount.setTag("discount");
        items.add(discount);

        //直播无播放与暂停选项
        if(playMode != PlayMode.LIVE){
            GridMenuItem playPause = new GridMenuItem();
            if (paused) {
                playPause.setTitle(context.getString(R.string.play));
                playPause.setIconRes(R.drawable.selector_ic_grid_menu_play);
            } else {
                playPause.setTitle(context.getString(R.string.pause));
                playPause.setIconRes(R.drawable.selector_ic_grid_menu_pause);
            }
            playPause.setTag("play_or_pause");
            items.add(playPause);
        }

        GridMenuItem favoriteItem = new GridMenuItem();
        if (favorite) {
            favoriteItem.setTitle(context.getString(R.string.favorite_cancel));
            favoriteItem.setIconRes(R.drawable.selector_ic_grid_menu_favorite);
        } else {
            favoriteItem.setTitle(context.getString(R.string.favorite));
            favoriteItem.setIconRes(R.drawable.selector_ic_grid_menu_not_favorite);
        }
        favoriteItem.setTag("favorite");
        items.add(favoriteItem);

        GridMenuItem otherInfo = new GridMenuItem();
        otherInfo.setTitle(context.getString(R.string.product_information));
        otherInfo.setIconRes(R.drawable.selector_ic_grid_menu_information);
        otherInfo.setTag("information");
        items.add(otherInfo);

        return items;
    }

    private void setData(List<GridMenuItem> items){
        if(items != null){
            int count = items.size();
            // Columns and width change only when the entry count does. Example: 4 entries give 4
            // columns and a width of 4 times the scaled p_260 dimension; switching to LIVE gives
            // 3.
            if (getNumColumns() != count) {
                setNumColumns(count);
                ViewGroup.LayoutParams params = getLayoutParams();
                int width = ScaleHelper.getInstance().scale(getResources().getDimensionPixelSize(R.dimen.p_260));
                params.width = count * width;
                setLayoutParams(params);
            }

            // The first call creates and attaches the adapter; later calls swap its list and
            // refresh.
            if(adapter == null){
                adapter = new GridMenuAdapter(getContext(), items);
                setAdapter(adapter);
            }else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public GridMenuView setPlayMode(PlayMode playMode){
        this.playMode = playMode;
        return this;
    }

    public GridMenuView setFavorite(boolean favorite){
        this.favorite = favorite;
        return this;
    }

    public boolean isFavorite(){
        return this.favorite;
    }

    /**
     * A paused player offers "play", a playing one "pause".
     */
    public GridMenuView setPaused(boolean paused){
        this.paused = paused;
        return this;
    }

    public void reload(){
        items = buildMenuItems();
        setData(items);
    }

    public void setOnGridItemClickListener(OnGridItemClickListener gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
    }

    /**
     * Kept deprecated so callers use setOnGridItemClickListener; initView installs
     * GridMenuItemClickListener through this method, and replacing it would stop
     * gridItemClickListener from being called.
     */
    @Deprecated
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        super.setOnItemClickListener(l);
    }

    @Override
    public void setVisibility(int visibility) {
        // reload runs before the visibility changes so the entries are rebuilt from the current
        // flags before the menu shows; hiding does not rebuild.
        if(visibility == View.VISIBLE){
            reload();
        }
        super.setVisibility(visibility);
    }
}
