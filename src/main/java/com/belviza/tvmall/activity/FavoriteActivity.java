/*
 * Three-tab screen for wallet, favorites and history, where each tab is backed by its own
 * ViewPager of fragments built from pages that WalletManager, FavoriteManager and HistoryManager
 * supply. Only one pager, or the info text when its list is empty, is visible at a time; the show
 * methods switch between them and set currentFragments, which the neighbour-page lookups and
 * shadow code read. onNextPage and onPreviousPage move within the visible pager and at its ends
 * change the tab selection, so the flow runs wallet → favorites → history and back. A shadow image
 * view is moved and scaled to follow the focused tab or grid item. The activity listens to
 * FavoriteManager; onRefresh only sets a flag, and the favorite pages are rebuilt on the next
 * onResume.
 */
package com.belviza.tvmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belviza.gridbuilder.listener.OnItemFocusListener;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.log.Logger;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.TabAdapter;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.e.LifecycleListener;
import com.belviza.tvmall.e.PageChangeAdapter;
import com.belviza.tvmall.e.RefreshListener;
import com.belviza.tvmall.engine.WalletTask;
import com.belviza.tvmall.entity.Coupon;
import com.belviza.tvmall.entity.Tab;
import com.belviza.tvmall.fragment.FavoriteFragment;
import com.belviza.tvmall.fragment.GridLayoutFragment;
import com.belviza.tvmall.fragment.HistoryFragment;
import com.belviza.tvmall.fragment.WalletFragment;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.manager.HistoryManager;
import com.belviza.tvmall.manager.WalletManager;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ShadowManager;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.util.ScreenUtil;
import com.belviza.tvmall.util.ViewScaler;
import com.belviza.tvmall.widget.CirclePageIndicator;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells report focus through OnItemFocusListener, and paging requests arrive through
 * onNextPage and onPreviousPage.
 */
public class FavoriteActivity extends BaseActivity implements OnItemFocusListener, RefreshListener, LifecycleListener {
    /** Favorite, History and Wallet pages */
    ViewPager favoritePager;
    /**
     * Package-private like several members here, so helper listener and runnable classes in this
     * package that are built with this activity can reach them.
     */
    ViewPager historyPager;
    private ViewPager walletPager;

    private CirclePageIndicator pageIndicator;

    /**
     * Null until loadWallets runs; showWallet treats null the same as empty.
     */
    List<WalletFragment> walletFragments;

    /** Lists */
    List<GridLayoutFragment> favoriteFragments;
    /**
     * Null until loadHistory first runs, which initData does through refreshHistory.
     */
    List<GridLayoutFragment> historyFragments;
    /**
     * Points at the same list object as favoriteFragments or historyFragments, and is compared
     * with == to tell which tab is current. It starts as an empty list and showWallet never
     * changes it.
     */
    List<GridLayoutFragment> currentFragments = new ArrayList<GridLayoutFragment>();

    private TextView infoText;

    /** Tabs */
    HorizontalScrollGridView tabGrid;
    private ShadowImageView shadowView;
    /**
     * Set true before a programmatic page change; while true, onItemFocus skips the focus refresh.
     */
    boolean isPaging = false;

    /**
     * Created in initData; showWallet posts to it, so initData must run before any wallet display.
     */
    public Handler handler;

    /**
     * Static, so shared by every instance of this activity and kept after one is destroyed.
     */
    static boolean tabScrollEnabled = true;
    /**
     * Cleared when paging forward past the last wallet page, and set again when paging back within
     * wallets or from the first favorite page.
     */
    static boolean tabFocusAllowed = true;

    /**
     * Set by onRefresh and consumed by refreshIfPending on the next resume.
     */
    private boolean pendingRefresh = false;

    /**
     * FOCUS_BLOCK_DESCENDANTS stops D-pad focus from entering the page; a null fragment, or one
     * whose view is not yet created, is ignored.
     */
    void setFragmentFocusable(Fragment fragment, boolean focusable) {
        if (fragment != null) {
            ViewGroup rootView = (ViewGroup) fragment.getView();
            if (rootView != null) {
                if (focusable) {
                    rootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                } else {
                    rootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
                rootView.setFocusable(focusable);
            }
        }
    }

    /**
     * Places the shadow behind a tab: width and x come from the tab, while height (scaled p_160)
     * and y (scaled p_40) are fixed, whatever the tab's own height or vertical position.
     */
    void moveShadowTo(View view) {
        if (view == null) {
            return;
        }
        // Set size
        ScaleHelper scaleHelper = ScaleHelper.getInstance();
        // Built with zeros, then each field is overwritten below.
        ViewDesc desc = new ViewDesc(0.0f, 0.0f, 0, 0);
        desc.width = view.getWidth();
        desc.height = scaleHelper.scaleHeight((int) getResources().getDimension(R.dimen.p_160));

        // Set coordinates
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        desc.x = pos[0];
        desc.y = scaleHelper.scaleHeight((int) getResources().getDimension(R.dimen.p_40));

        shadowView.setBackgroundResource(R.mipmap.bg_tabview_focused);
        shadowView.setDestination(desc);
    }

    // Animate scaling the focused item
    void animateFocusScale(View focusedView) {
        float padding = getResources().getDimensionPixelSize(R.dimen.p_20);
        padding = ScaleHelper.getInstance().scaleWidth((int) padding);
        int heightPadding = getResources().getDimensionPixelSize(R.dimen.p_20);
        heightPadding = ScaleHelper.getInstance().scaleHeight(heightPadding);

        Animation anim = new ScaleAnimation(1.0f, (padding * 2 + focusedView.getWidth()) / focusedView.getWidth(), 1.0f,
                (heightPadding * 2.0f + focusedView.getHeight()) / focusedView.getHeight(),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the scaled size after the 20 ms animation ends; onItemFocus clears it when focus
        // leaves.
        anim.setFillAfter(true);
        anim.setDuration(20);
        focusedView.startAnimation(anim);
    }

    // Scale shadow View to matching with current focus View
    void scaleShadowToFocus(View targetView) {
        // Only a view that currently holds focus gets the shadow.
        if (targetView == null || !targetView.isFocused()) {
            return;
        }
        float padding = getResources().getDimensionPixelSize(R.dimen.p_20);
        padding = ScaleHelper.getInstance().scaleWidth((int) padding);
        int heightPadding = getResources().getDimensionPixelSize(R.dimen.p_20);
        heightPadding = ScaleHelper.getInstance().scaleHeight(heightPadding);

        int[] pos = new int[2];
        targetView.getLocationOnScreen(pos);

        int screenWidth = ScreenUtil.getScreenWidth(this);
        // A view whose left edge is off screen, such as one on a page still sliding in, is
        // skipped.
        if (pos[0] < 0 || pos[0] >= screenWidth) {
            return;
        }

        // Extra 33 px added to the padding on each side before the scale factors are computed.
        int scaleOffset = 16 + 17;

        // Scale factor is 1 plus twice the padding over the size; with 20 px padding and a 200 px
        // width, (20 + 33) * 2 / 200 + 1 = 1.53.
        ViewDesc desc = new ViewDesc(pos[0], pos[1], targetView.getWidth(),
                targetView.getHeight(), (padding + scaleOffset) * 2 / targetView.getWidth() + 1, (heightPadding + scaleOffset)
                * 2.0f / targetView.getHeight() + 1);
        // Grid items use this background, while tabs use bg_tabview_focused in moveShadowTo.
        shadowView.setBackgroundResource(R.drawable.item_bg);
        shadowView.setDestination(desc);
    }

    // Pager adapters for the wallet, favorite and history pages
    private android.support.v4.app.FragmentPagerAdapter walletPagerAdapter = new WalletPagerAdapter(this, getSupportFragmentManager());
    private android.support.v4.app.FragmentPagerAdapter favoritePagerAdapter = new FavoriteFragmentAdapter(this, getSupportFragmentManager());
    private android.support.v4.app.FragmentPagerAdapter historyPagerAdapter = new GridPagerAdapter(this, getSupportFragmentManager());

    /**
     * Hides the other pagers and shows either the wallet pager or the "no wallet" text; it does
     * not change currentFragments.
     */
    void showWallet(boolean requestFocus) {
        favoritePager.setVisibility(View.GONE);
        historyPager.setVisibility(View.GONE);
        if (walletFragments == null || walletFragments.size() == 0) {
            showInfo(getResources().getString(R.string.info_no_wallet));
        } else {
            infoText.setVisibility(View.GONE);
            walletPager.setVisibility(View.VISIBLE);
            // Setting the adapter again rebuilds the pager from the current walletFragments.
            walletPager.setAdapter(walletPagerAdapter);
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(walletPager);
            walletPager.setCurrentItem(0);
            // A single page needs no indicator, so it is hidden after being attached.
            if (walletFragments.size() == 1) {
                pageIndicator.setVisibility(View.GONE);
            }
            WalletFragment fragment = walletFragments.get(0);
            // Posts a focus runnable 200 ms later with the same requestFocus flag, and also tries
            // focusing the first cell right away; when getItemView gives null only the delayed
            // attempt is left.
            handler.postDelayed(new FavoriteFocusRunnable(this, requestFocus), 200);
            View page = fragment.getItemView(0);
            if (page != null && requestFocus) {
                page.requestFocusFromTouch();
            }
        }
    }

    /**
     * currentFragments is switched before the empty check, so history becomes current even when it
     * has no pages. Requires loadHistory to have run, as initData ensures.
     */
    final void showHistory(boolean requestFocus) {
        currentFragments = historyFragments;
        favoritePager.setVisibility(View.GONE);
        walletPager.setVisibility(View.GONE);
        if (currentFragments.size() == 0) {
            showInfo(getResources().getString(R.string.info_no_history));
        } else {
            infoText.setVisibility(View.GONE);
            historyPager.setVisibility(View.VISIBLE);
            historyPager.setAdapter(historyPagerAdapter);
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(historyPager);
            historyPager.setCurrentItem(0);
            if (historyFragments.size() == 1) {
                pageIndicator.setVisibility(View.GONE);
            }
            GridLayoutFragment fragment = historyFragments.get(0);
            // First cell (row 0, column 0) of the first page gets focus when requested.
            View page = fragment.getItemAt(0, 0);
            if (page != null && requestFocus) {
                page.requestFocus();
            }
        }
    }

    /**
     * Same steps as showHistory, applied to the favorite pager and its list.
     */
    void showFavorite(boolean requestFocus) {
        currentFragments = favoriteFragments;
        historyPager.setVisibility(View.GONE);
        walletPager.setVisibility(View.GONE);
        if (currentFragments.size() == 0) {
            showInfo(getResources().getString(R.string.info_no_favorite));
        } else {
            infoText.setVisibility(View.GONE);
            favoritePager.setVisibility(View.VISIBLE);
            favoritePager.setAdapter(favoritePagerAdapter);
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(favoritePager);
            favoritePager.setCurrentItem(0);
            if (favoriteFragments.size() == 1) {
                pageIndicator.setVisibility(View.GONE);
            }
            GridLayoutFragment fragment = favoriteFragments.get(0);
            View page = fragment.getItemAt(0, 0);
            if (page != null && requestFocus) {
                page.requestFocus();
            }
        }
    }

    /**
     * Hides every pager and the indicator so only the message shows.
     */
    private void showInfo(String info) {
        walletPager.setVisibility(View.GONE);
        favoritePager.setVisibility(View.GONE);
        historyPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        infoText.setText(info);
    }

    /**
     * Handed to the page indicator in setupPageIndicator, so it sees page changes of whichever
     * pager the indicator is attached to.
     */
    private final PageChangeAdapter pageChangeListener = new FavoritePageListener(this);

    /**
     * The three tab listeners below are attached to the tab grid in initViews.
     */
    private final View.OnFocusChangeListener tabFocusListener = new FavoriteFocusListener(this);

    private final AdapterView.OnItemClickListener tabClickListener = new FavoriteItemClickListener(this);

    private AdapterView.OnItemSelectedListener tabSelectedListener = new FavoriteItemSelectedListener(this);

    /**
     * Stroke is transparent with zero width, unselected dots are semi-transparent white, and the
     * radius is half the scaled p_16 size (16 px gives 8).
     */
    private void setupPageIndicator() {
        pageIndicator.setOnPageChangeListener(pageChangeListener);
        pageIndicator.setStrokeColor(0x00000000);
        pageIndicator.setPageColor(0x66ffffff);
        pageIndicator.setFillColor(0xFFF1F1F1);
        int radius = ScaleHelper.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_16));
        pageIndicator.setRadius(radius / 2);
        pageIndicator.setStrokeWidth(0);
    }

    /**
     * Wallet results come back through a FavoriteWalletCallback that holds this activity.
     */
    public void startEngine(Context context) {
        WalletTask engine = new WalletTask(context);
        engine.setListener(new FavoriteWalletCallback(this));
        engine.execute();
    }

    private void initEngine() {
        startEngine(this);
    }

    private boolean isFavoriteTabSelected() {
        // Index 1 is favorites, by the tab order set in setupTabs (0 wallet, 1 favorites, 2
        // history).
        return tabGrid.getSelectedPosition() == 1;
    }

    /**
     * Reloads the manager before building pages, so the fragments reflect its latest data.
     */
    private void refreshHistory() {
        HistoryManager.getInstance().reload();
        loadHistory();
    }

    private void refreshFavorites() {
        FavoriteManager.getInstance().reload();
        loadFavorites();
        // Reported on each call of this method; the pending refresh path in refreshIfPending does
        // not report.
        PlayStatistics.getInstance(this).reportSeeFavorite();
    }

    /**
     * The order of adds fixes the tab indices used by setSelection calls and
     * isFavoriteTabSelected; the wallet tab starts selected.
     */
    private void setupTabs() {
        List<Tab> tabs = new ArrayList<Tab>();
        Tab walletTab = new Tab();
        walletTab.setName(getResources().getString(R.string.wallet));
        Tab favoriteTab = new Tab();
        favoriteTab.setName(getResources().getString(R.string.favorite));
        Tab historyTab = new Tab();
        historyTab.setName(getResources().getString(R.string.history));

        tabs.add(walletTab);
        tabs.add(favoriteTab);
        tabs.add(historyTab);
        TabAdapter adapter = new TabAdapter(this, tabs);
        tabGrid.setMiddlePosition(5);
        int padding = (int) getResources().getDimension(R.dimen.p_90);
        // Only left padding is applied to the tab grid.
        tabGrid.setGridPadding(padding, 0, 0, 0);
        tabGrid.setAdapter(adapter);

        tabGrid.setSelection(0);
    }

    final void loadWallets() {
        // A new list on every call, so fragments from an earlier load are dropped.
        walletFragments = new ArrayList<>();
        WalletManager wm = WalletManager.getInstance();
        final int walletPages = wm.getPageCount();
        // A limit equal to the page count keeps every wallet page alive when the pager moves;
        // ViewPager raises values below 1 to 1, so zero pages still gives a limit of 1.
        walletPager.setOffscreenPageLimit(walletPages);
        for (int i = 0; i < walletPages; i++) {
            WalletFragment fragment = new WalletFragment();
            List<Coupon> gridItems = wm.getPage(i);
            fragment.setCoupons(gridItems);
            walletFragments.add(fragment);
        }
    }

    private void loadFavorites() {
        // Replaces the list with one FavoriteFragment per manager page, each told its page index.
        favoriteFragments = new ArrayList<>();
        FavoriteManager manager = FavoriteManager.getInstance();
        final int favoritePages = manager.getPageCount();
        for (int i = 0; i < favoritePages; i++) {
            FavoriteFragment fragment = new FavoriteFragment();
            List<GridItem> gridItems = manager.getPage(i);
            fragment.setGridItems(gridItems);
            fragment.setSelectedIndex(i);
            favoriteFragments.add(fragment);
        }
    }

    private void loadHistory() {
        // Creates the list on first call, then adds one HistoryFragment per page that
        // HistoryManager reports.
        if (historyFragments == null) {
            historyFragments = new ArrayList<>();
        }
        final int historyPages = HistoryManager.getInstance().getPageCount();
        for (int i = 0; i < historyPages; i++) {
            HistoryFragment fragment = new HistoryFragment();
            List<GridItem> gridItems = HistoryManager.getInstance().getPage(i);
            fragment.setGridItems(gridItems);
            fragment.setSelectedIndex(i);
            historyFragments.add(fragment);
        }
    }

    private void detachFavoriteFragments() {
        // Nothing to remove when no favorite pages were built.
        if (favoriteFragments == null || favoriteFragments.size() == 0) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (GridLayoutFragment fragment : favoriteFragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
        // The pager looks its pages up by tag, so the old pages must be gone before it rebuilds.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Needs setContentView to have run first, as onCreate does.
     */
    @Override
    protected void initViews() {
        favoritePager = findView(R.id.vp_favorite);
        historyPager = findView(R.id.vp_history);
        walletPager = findView(R.id.vp_wallet);
        pageIndicator = findView(R.id.pi_favorite);
        infoText = findView(R.id.tv_favorite_info);
        tabGrid = findView(R.id.hsgv_favorite_tab);
        shadowView = findView(R.id.iv_favorite_shadow);
        tabGrid.setOnItemSelectedListener(tabSelectedListener);
        tabGrid.setOnFocusChangeListener(tabFocusListener);
        tabGrid.setOnItemClickListener(tabClickListener);
    }

    @Override
    protected void initData() {
        // The handler is made before anything that can post to it, and the tabs exist before data
        // is loaded; the wallet task is started before history and favorites are loaded
        // synchronously.
        handler = new Handler();
        setupPageIndicator();
        setupTabs();
        initEngine();
        refreshHistory();
        refreshFavorites();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initViews();
        initData();
        // Registered after setup and removed in onDestroy, so FavoriteManager's refresh calls stop
        // when the activity is destroyed.
        FavoriteManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FavoriteManager.getInstance().removeListener(this);
    }

    /**
     * Old favorite fragments are removed from the fragment manager before loadFavorites replaces
     * the list, and the tab is only redrawn when favorites are selected. Returns whether a rebuild
     * happened.
     */
    private boolean refreshIfPending() {
        if (pendingRefresh) {
            pendingRefresh = false;
            detachFavoriteFragments();
            FavoriteManager.getInstance().reload();
            loadFavorites();
            if (isFavoriteTabSelected()) {
                showFavorite(true);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Several onRefresh calls while paused collapse into one rebuild here.
        refreshIfPending();
    }

    /**
     * Position is the page index in currentFragments. The first favorite page has no previous page
     * and gives null; the first history page gives the last favorite page, so with three favorite
     * pages it returns favoriteFragments.get(2); any other position gives position - 1.
     */
    GridLayoutFragment getPreviousFragment(int position) {
        GridLayoutFragment fragment = null;
        if (position == 0 && currentFragments == favoriteFragments) {
        } else if (position == 0 && currentFragments == historyFragments) {
            if (favoriteFragments != null && favoriteFragments.size() > 0) {
                fragment = favoriteFragments.get(favoriteFragments.size() - 1);
            }
        } else {
            fragment = currentFragments.get(position - 1);
        }

        return fragment;
    }


    /**
     * The last favorite page leads to the first history page, or null when history is empty; the
     * last history page gives null; any other position gives position + 1.
     */
    GridLayoutFragment getNextFragment(int position) {
        GridLayoutFragment fragment = null;
        if (position == (currentFragments.size() - 1) && currentFragments == favoriteFragments) {
            if (historyFragments != null && historyFragments.size() > 0) {
                fragment = historyFragments.get(0);
            }
        } else if (position == (currentFragments.size() - 1) && currentFragments == historyFragments) {
        } else {
            fragment = currentFragments.get(position + 1);
        }

        return fragment;
    }

    @Override
    public void onItemFocus(GridItem item, final View view, boolean hasFocus) {
        // On gain the refresh is posted to the view's queue so it runs after the current focus
        // change finishes; on loss the scale kept by setFillAfter is cleared.
        if (hasFocus) {
            if (!isPaging) {
                Logger.debug("FavoriteActivity", view + "");
                view.post(new FavoriteRefreshRunnable(this, view));
            }
        } else {
            view.clearAnimation();
        }
    }

    /**
     * Reads the focused view from the favorite pager when favorites are current, otherwise from
     * the history pager, grows it by the padding on each side and scales the shadow up.
     */
    private void updateShadowForFocus() {
        int widthPadding = getResources().getDimensionPixelSize(R.dimen.p_20);
        widthPadding = ScaleHelper.getInstance().scaleWidth(widthPadding);
        int heightPadding = getResources().getDimensionPixelSize(R.dimen.p_20);
        heightPadding = ScaleHelper.getInstance().scaleHeight(heightPadding);

        View curFocus = null;
        if (currentFragments == favoriteFragments) {
            curFocus = favoritePager.findFocus();
        } else {
            curFocus = historyPager.findFocus();
        }

        ViewScaler.scaleToSize(curFocus, widthPadding * 2 + curFocus.getWidth(), heightPadding * 2 + curFocus.getHeight());
        ViewScaler.scaleUp(shadowView);
    }

    @Override
    public void onNextPage() {
        // Special case for paging when we want to go from wallets page to first favorite page.
        if (walletPager.getVisibility() == View.VISIBLE) {
            int currentItem = walletPager.getCurrentItem();
            // Past the last wallet page, favorites are selected instead and tab focus is turned
            // off.
            if (currentItem == walletFragments.size() - 1) {
                tabGrid.setSelection(1);
                tabFocusAllowed = false;
            } else {
                isPaging = true;
                walletPager.setCurrentItem(currentItem + 1);
            }
        } else if (favoritePager.getVisibility() == View.VISIBLE) {
            int currentItem = favoritePager.getCurrentItem();
            if (currentItem == favoriteFragments.size() - 1) {
                // go to history
                tabGrid.setSelection(2);
            } else {
                isPaging = true;
                // Shadows are hidden before the page moves.
                ShadowManager.getInstance().hideAll();
                favoritePager.setCurrentItem(currentItem + 1);
            }
        } else {
            int currentItem = historyPager.getCurrentItem();
            if (currentItem == historyFragments.size() - 1) {
                // The last history page has nowhere to go, so only the focus scaling is redone.
                updateShadowForFocus();
            } else {
                isPaging = true;
                ShadowManager.getInstance().hideAll();
                historyPager.setCurrentItem(currentItem + 1);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only flags the change; onResume does the rebuild.
        pendingRefresh = true;
    }

    @Override
    public void onPreviousPage() {
        if (walletPager.getVisibility() == View.VISIBLE) {
            tabFocusAllowed = true;
            int currentItem = walletPager.getCurrentItem();
            // The first wallet page stays put.
            if (currentItem != 0) {
                walletPager.setCurrentItem(currentItem - 1);
            }
        } else if (favoritePager.getVisibility() == View.VISIBLE) {
            int currentItem = favoritePager.getCurrentItem();
            // Back from the first favorite page selects the wallet tab and shows it with focus.
            if (currentItem == 0) {
                tabGrid.setSelection(0);
                showWallet(true);
                tabFocusAllowed = true;
            } else {
                isPaging = true;
                favoritePager.setCurrentItem(currentItem - 1);
            }
        } else {
            int currentItem = historyPager.getCurrentItem();
            // Back from the first history page selects the favorites tab.
            if (currentItem == 0) {
                // focus previous fragment
                tabGrid.setSelection(1);
            } else {
                isPaging = true;
                historyPager.setCurrentItem(currentItem - 1);
            }
        }
    }
}
