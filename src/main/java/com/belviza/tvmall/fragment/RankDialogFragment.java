/*
 * Shows a two-tab ranking dialog for monthly sales and popularity. onCreateView builds the views
 * and tab strip, requests RankData through DataEngine, registers this dialog as DisplayConfig's
 * edge listener and tracks the page. showMonthSale and showPopularity make one tab's grid fragment
 * current, cache its items and post a delayed runnable. The grid fragments report their left and
 * right edges back here, which moves the tab selection between positions 0 and 1, while
 * focusPending gates item-focus handling. h() resets the DisplayConfig flags and unregisters the
 * listener.
 */
package com.belviza.tvmall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.GridFocusListener;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.TabAdapter;
import com.belviza.tvmall.cache.MonthSaleCache;
import com.belviza.tvmall.cache.PopularityCache;
import com.belviza.tvmall.config.ApiConfig;
import com.belviza.tvmall.dialog.BaseDialogFragment;
import com.belviza.tvmall.engine.DataEngine;
import com.belviza.tvmall.engine.cache.ItemCacheManager;
import com.belviza.tvmall.entity.RankData;
import com.belviza.tvmall.entity.Tab;
import com.belviza.tvmall.listener.EdgeListener;
import com.belviza.tvmall.report.PageTracker;
import com.belviza.tvmall.shadow.ShadowDestination;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.util.DisplayConfig;
import com.belviza.tvmall.util.DisplayUtils;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;
import java.util.List;

public class RankDialogFragment extends BaseDialogFragment implements GridFocusListener, EdgeListener {
    /**
     * Created in initViews and used to post the 200 ms delayed runnables when a tab page is shown.
     */
    public Handler handler;

    /** 序号 */
    TextView numberText;
    /** 标题 */
    TextView titleText;
    /** 简介 */
    TextView descriptionText;
    /** 分栏标题 */
    HorizontalScrollGridView tabGrid;
    /** 信息 */
    private TextView infoText;
    /** 阴影 */
    private ShadowImageView shadowView;

    private View rootView;

    /**
     * Holds only the fragment built for the last cache page. It stays null when the cache had no
     * pages, which makes showMonthSale show a message instead.
     */
    private GridLayoutFragment monthSaleFragment;

    private GridLayoutFragment popularityFragment;

    /**
     * The edge callbacks compare this by reference with the two tab fragments to choose which tab
     * to select.
     */
    GridLayoutFragment currentFragment;

    /**
     * Set by the edge callbacks when the current fragment is neither tab's fragment, and cleared
     * when a tab's page is shown. While it is true, focus gains on items are ignored.
     */
    private boolean focusPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = this.inflater.inflate(R.layout.dialog_rank, null);
        // initViews must run before initData, since initTabs sets the adapter on tabGrid.
        initViews(rootView);
        initData();
        DisplayConfig.getInstance().setEdgeListener(this);
        PageTracker.getInstance(context).trackRankPage();
        return rootView;
    }

    @Override
    public void h() {
        // After the superclass call, both showing flags are reset and the edge listener is
        // cleared, so the grid fragments' null checks stop edge callbacks from reaching this
        // dialog.
        super.h();
        // 销毁状态
        DisplayConfig.setMonthSaleShowing(false);
        DisplayConfig.setPopularityShowing(false);
        DisplayConfig.getInstance().setEdgeListener(null);
    }

    @Override
    protected void initViews(View rootView) {
        handler = new Handler();
        numberText = (TextView) findView(rootView, R.id.tv_rank_number_info);
        titleText = (TextView) findView(rootView, R.id.tv_rank_title_info);
        descriptionText = (TextView) findView(rootView, R.id.tv_rank_description_info);
        tabGrid = (HorizontalScrollGridView) findView(rootView, R.id.hsgv_rank_tab);
        infoText = (TextView) findView(rootView, R.id.tv_rank_info);
        shadowView = (ShadowImageView) findView(rootView, R.id.iv_rank_shadow);
        // The three listener fields are initialized at declaration, before this method can run, so
        // they are already set here.
        tabGrid.setOnItemSelectedListener(tabSelectedListener);
        tabGrid.setOnFocusChangeListener(tabFocusListener);
        tabGrid.setOnItemClickListener(tabClickListener);
        tabGrid.setShadowUpdate(false);
    }

    /* 初始化 */
    @Override
    public void initData() {
        initTabs();
        loadRankData(context);
    }

    private void initTabs() {
        List<Tab> tabs = new ArrayList<Tab>();
        Tab tVip = new Tab();
        tVip.setName(getResources().getString(R.string.month_sale_rank));

        Tab tFree = new Tab();
        tFree.setName(getResources().getString(R.string.popularity_rank));

        // Month sales goes first and popularity second, so these are positions 0 and 1, the ones
        // the edge callbacks select.
        tabs.add(tVip);
        tabs.add(tFree);
        int padding = (int) getResources().getDimension(R.dimen.p_90);
        TabAdapter tabAdapter = new TabAdapter(context, tabs);
        tabGrid.setGridPadding(padding, 0, 0, 0);
        tabGrid.setAdapter(tabAdapter);
    }

    final void reloadMonthSale() {
        MonthSaleCache.getInstance().clear();
        createMonthSaleFragments();
    }

    /**
     * Sends a DataEngine request to the rank URL with type 1; the response is parsed as RankData
     * and handed to a RankDataCallback holding this dialog.
     */
    public void loadRankData(Context context) {
        DataEngine dataEngine = new DataEngine(context);
        dataEngine.getRequest().setUrl(ApiConfig.getRankUrl());
        dataEngine.getRequest().setType(1);
        dataEngine.request(RankData.class).setCallback(new RankDataCallback(this)).start();
    }

    final void reloadPopularity() {
        PopularityCache.getInstance().clear();
        createPopularityFragments();
    }

    private void createMonthSaleFragments() {
        MonthSaleCache freeCache = MonthSaleCache.getInstance();
        int binSize = freeCache.getPageCount();
        // Each pass overwrites the field. With three pages, fragments for pages 0, 1 and 2 are
        // built, but only page 2's is kept; with zero pages the previous value stays.
        for (int i = 0; i < binSize; i++) {
            GridLayoutFragment gf = new MonthSaleFragment();
            gf.setPage(freeCache.getPage(i));
            monthSaleFragment = gf;
        }
    }

    private void createPopularityFragments() {
        PopularityCache favoriteCache = PopularityCache.getInstance();
        int binSize = favoriteCache.getPageCount();
        // As with month sales, only the last page's fragment survives the loop, and an empty cache
        // leaves popularityFragment unchanged.
        for (int i = 0; i < binSize; i++) {
            GridLayoutFragment gf = new PopularityFragment();
            gf.setPage(favoriteCache.getPage(i));
            popularityFragment = gf;
        }
    }

    private void showInfo(String text) {
        infoText.setVisibility(View.VISIBLE);
        infoText.setText(text);
    }

    /**
     * Sets the DisplayConfig flags, the current fragment and focusPending before anything else, so
     * item focus is handled again even when the page is missing.
     */
    private void showMonthSale(boolean tabByTouch) {
        DisplayConfig.setMonthSaleShowing(true);
        DisplayConfig.setPopularityShowing(false);
        currentFragment = monthSaleFragment;
        focusPending = false;
        if (currentFragment == null) {
            showInfo(getResources().getString(R.string.info_no_month_sale));
        } else {
            List<GridItem> gridItems = currentFragment.getGridItems();
            infoText.setVisibility(View.GONE);
            // The transaction block runs only when p() is true; the items are cached and the
            // runnable is posted either way.
            if (p()) {
                android.support.v4.app.FragmentTransaction transaction = o().a();
                transaction.a(R.id.vp_rank_month_sale, currentFragment);
                transaction.a();
            }
            ItemCacheManager.getInstance().cacheItems(l(), gridItems);
            // 等待200毫秒
            handler.postDelayed(new MonthSaleDelayedRunnable(this, tabByTouch), 200);
        }
    }

    /**
     * Works like showMonthSale for the popularity tab and uses the same container id,
     * vp_rank_month_sale, then posts a PopularityDelayedRunnable after the same 200 ms.
     */
    private void showPopularity(boolean tabByTouch) {
        DisplayConfig.setMonthSaleShowing(false);
        DisplayConfig.setPopularityShowing(true);
        currentFragment = popularityFragment;
        focusPending = false;
        if (currentFragment == null) {
            showInfo(getResources().getString(R.string.info_no_popularity));
        } else {
            List<GridItem> gridItems = currentFragment.getGridItems();
            infoText.setVisibility(View.GONE);
            if (p()) {
                android.support.v4.app.FragmentTransaction transaction = o().a();
                transaction.a(R.id.vp_rank_month_sale, currentFragment);
                transaction.a();
            }
            ItemCacheManager.getInstance().cacheItems(l(), gridItems);
            handler.postDelayed(new PopularityDelayedRunnable(this, tabByTouch), 200);
        }
    }

    /* 分栏标题获取焦点监听 */
    private final View.OnFocusChangeListener tabFocusListener = new TabFocusListener(this);

    /* 分栏选中监听 */
    private AdapterView.OnItemSelectedListener tabSelectedListener = new TabSelectedListener(this);

    /* 点击分栏 */
    private final AdapterView.OnItemClickListener tabClickListener = new TabClickListener(this);

    /**
     * x and width come from the tab's screen position and size. Height and y come from p_160 and
     * p_40 scaled by ScaleHelper, so the shadow's vertical place never follows the tab. A null
     * view leaves the shadow where it is.
     */
    private void showTabShadow(View itemView) {
        if (itemView == null) {
            return;
        }
        ScaleHelper scaler = ScaleHelper.getInstance();
        ShadowDestination dest = new ShadowDestination(0f, 0f, 0, 0);
        dest.width = itemView.getWidth();
        dest.height = scaler.scaleHeight((int) getResources().getDimension(R.dimen.p_160));
        int[] tabLocation = new int[2];
        itemView.getLocationOnScreen(tabLocation);
        dest.x = tabLocation[0];
        dest.y = scaler.scaleHeight((int) getResources().getDimension(R.dimen.p_40));
        shadowView.setBackgroundResource(R.mipmap.bg_tabview_focused);
        shadowView.setDestination(dest);
    }

    final void removeMonthSaleFragment() {
        // Does nothing when no month-sales fragment has been built.
        if (monthSaleFragment != null) {
            android.support.v4.app.FragmentTransaction transaction = o().a();
            transaction.a(monthSaleFragment);
            transaction.b();
        }
    }

    /**
     * On month sales, calls setForbidFocusByHand(true) and selects tab 1. On popularity, nothing
     * happens. With any other current fragment, such as null before either page is shown,
     * focusPending is set so item focus gains are ignored.
     */
    @Override
    public void onRightEdge() {
        // 当前为月销量页面时切换到人气分栏
        if (currentFragment == monthSaleFragment) {
            tabGrid.setForbidFocusByHand(true);
            tabGrid.setSelection(1);
        } else if (currentFragment != popularityFragment) {
            focusPending = true;
        }
    }

    /**
     * On popularity, calls setForbidFocusByHand(true) and selects tab 0. On month sales, nothing
     * happens. Otherwise focusPending is set until a tab page is shown.
     */
    @Override
    public void onLeftEdge() {
        // 当前为人气页面时切换到月销量分栏
        if (currentFragment != monthSaleFragment) {
            if (currentFragment == popularityFragment) {
                tabGrid.setForbidFocusByHand(true);
                tabGrid.setSelection(0);
            } else {
                focusPending = true;
            }
        }
    }

    /**
     * A focus gain posts an ItemFocusRunnable on the item view unless focusPending is set; every
     * focus loss shrinks the item back from its enlarged size.
     */
    @Override
    public void onItemFocusChanged(GridItem gridItem, View itemView, boolean hasFocus) {
        if (hasFocus) {
            if (!focusPending) { // 此处处理焦点错位获取的问题
                itemView.post(new ItemFocusRunnable(this, itemView, gridItem));
            }
        } else {
            animateScale(itemView, false);
        }
    }

    /**
     * Places the shadow only if the view exists, still has focus and starts horizontally on
     * screen. The margin is the scaled p_20 plus 33 on each side: with a scaled value of 20 and a
     * 200-wide item, the x factor is 53 * 2 / 200 + 1 = 1.53.
     */
    private void showItemShadow(View itemView) {
        if (itemView != null && itemView.isFocused()) {
            ScaleHelper scaler = ScaleHelper.getInstance();
            int scaleSize = scaler.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_20));
            int scaleHeight = scaler.scaleHeight(getResources().getDimensionPixelSize(R.dimen.p_20));
            int[] itemLocation = new int[2];
            itemView.getLocationOnScreen(itemLocation);
            int screenWidth = DisplayUtils.getScreenWidth(l());
            if (itemLocation[0] >= 0 && itemLocation[0] < screenWidth) {
                scaleSize += 33;
                scaleHeight += 33;
                ShadowDestination dest = new ShadowDestination(itemLocation[0], itemLocation[1],
                        itemView.getWidth(), itemView.getHeight(),
                        scaleSize * 2f / itemView.getWidth() + 1f,
                        scaleHeight * 2f / itemView.getHeight() + 1f);
                shadowView.setBackgroundResource(R.drawable.item_bg);
                shadowView.setDestination(dest);
            }
        }
    }

    /**
     * Scales about the centre between 1 and (2 * margin + size) / size, where margin is the scaled
     * p_20. A 200-wide item with margin 20 grows to 240 / 200 = 1.2. Focused items grow and
     * unfocused ones shrink back, over 20 ms.
     */
    private void animateScale(View item, boolean isFocused) {
        int scaleSize = ScaleHelper.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_20));
        int scaleHeight = ScaleHelper.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.p_20));
        Animation scaleItem = null;
        if (isFocused) {
            scaleItem = new ScaleAnimation(1.0f, (scaleSize * 2 + item.getWidth()) / (float) item.getWidth(),
                    1.0f, (scaleHeight * 2 + item.getHeight()) / (float) item.getHeight(),
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleItem = new ScaleAnimation((scaleSize * 2 + item.getWidth()) / (float) item.getWidth(), 1.0f,
                    (scaleHeight * 2 + item.getHeight()) / (float) item.getHeight(), 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // Without fill-after, the view would snap back to its original scale once the animation
        // ends.
        scaleItem.setFillAfter(true);
        scaleItem.setDuration(20);
        item.startAnimation(scaleItem);
    }

}
