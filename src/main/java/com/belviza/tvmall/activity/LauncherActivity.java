/*
 * The launcher screen builds one tab and one pager page for each home category from
 * HomePageManager. It wires the horizontal tab grid to a view pager and moves D-pad focus and key
 * events between the tab grid, the message bar, the settings button and the lottery box. onCreate
 * must call initViews before initData, because initData uses the looked-up views, and categories
 * must be loaded before the tabs, fragments and tab padding are built. The tabs and fragments
 * lists share indices with the pager pages. Index 0 is the home page, and key routing, focus
 * blocking and lifecycle forwarding all look fragments up by the pager's current item. The
 * listener and receiver objects are each built with this activity, and the lottery box and message
 * bar widths follow the open flag in AppConfig.
 */
package com.belviza.tvmall.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.log.Logger;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.TabAdapter;
import com.belviza.tvmall.app.MallApplication;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.dialog.ExitDialogFragment;
import com.belviza.tvmall.dialog.LotteryDialogFragment;
import com.belviza.tvmall.dialog.UpdateDialogFragment;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.Config;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.entity.News;
import com.belviza.tvmall.entity.NewsContent;
import com.belviza.tvmall.entity.Tab;
import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.fragment.BaseFragment;
import com.belviza.tvmall.fragment.CategoryFragment;
import com.belviza.tvmall.fragment.HomeFragment;
import com.belviza.tvmall.fragment.ViewPagerFragment;
import com.belviza.tvmall.e.ScrollPageListener;
import com.belviza.tvmall.e.ValueListener;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.manager.LotteryManager;
import com.belviza.tvmall.manager.NewsManager;
import com.belviza.tvmall.manager.TopicManager;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.update.AppUpdateAgent;
import com.belviza.tvmall.util.ScreenUtil;
import com.belviza.tvmall.util.ViewScaler;
import com.belviza.tvmall.widget.CirclePromptView;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.belviza.tvmall.widget.MessageTextView;
import com.belviza.tvmall.widget.OnNewsClickListener;
import com.belviza.tvmall.widget.TvMailViewPager;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen of the app, with a viewpager for main content and a tab bar to
 * jump between those pages.
 */
public class LauncherActivity extends BaseActivity {

    private static final String TAG = "LauncherActivity";

    HorizontalScrollGridView tabGrid;

    /**
     * One Tab per home category, in category order, so tab i, fragments[i] and pager page i
     * describe the same category.
     */
    private List<Tab> tabs = new ArrayList<>();

    TvMailViewPager viewPager;

    Button settingButton;

    /**
     * Index 0 is always a HomeFragment and every later index is a CategoryFragment, as built by
     * buildFragments.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    RelativeLayout topParentLayout;

    /**
     * Stays true until the window first gains focus, so the initial tab selection and video focus
     * happen only once.
     */
    private boolean needsInitialFocus = true;

    private List<HomeCategory> homeCategories;

    private ExitDialogFragment exitDialog;

    RelativeLayout tabLayout;

    private LotteryDialogFragment lotteryDialog;
    
    private int displayMode;
    
    private View.OnKeyListener keyListener = new LauncherNavKeyListener(this);
    private AdapterView.OnItemSelectedListener tabItemSelectedListener = new LauncherItemSelectedListener(this);
    private AdapterView.OnItemClickListener tabItemClickListener = new LauncherItemClickListener( this);
    /**
     * Built during construction; it is only attached to the pager in initData.
     */
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter = new LauncherPagerAdapter(this, getSupportFragmentManager());
    private final View.OnFocusChangeListener buttonFocusListener = new LauncherFocusListener(this);
    private final View.OnFocusChangeListener boxFocusListener = new LauncherOtherFocusListener(this);
    private final View.OnFocusChangeListener tabFocusListener = new LauncherGridFocusListener(this);
    private final OnNewsClickListener messageItemClickListener = new LauncherNewsClickListener(this);
    MessageTextView messageView;
    News news;
    Handler handler;
    CirclePromptView lotteryNumView;
    private ShadowImageView shadowImage;
    private TextView phoneText;

    RelativeLayout lotteryLayout;

    ScrollPageListener pageChangeListener = new LauncherPageChangeListener(this);

    private View.OnKeyListener gridKeyListener = new LauncherGridKeyListener(this);


    private ValueListener lotteryCallback = new LauncherLoadCallback(this);
    ValueListener drawCallback = new LauncherUpdateCallback(this);
    /**
     * Set in onPause and handed back focus, then cleared, the next time the window gains focus.
     */
    private View lastFocusedView;
    private BroadcastReceiver videoModeReceiver = new LauncherVideoModeReceiver(this);
    private BroadcastReceiver updateReceiver = new LauncherUpdateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // initViews must run first because initData reads tabGrid, viewPager, phoneText and the
        // other views it assigns.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        tabGrid = findView(R.id.hsgv_launcher_tab);
        topParentLayout = findView(R.id.relative_launcher_parent_top);
        tabLayout = findView(R.id.relative_launcher_tab_layout);
        viewPager = findView(R.id.vp_launcher);
        messageView = findView(R.id.tv_launcher_message);
        settingButton = findView(R.id.btn_launcher_setting);
        lotteryLayout = findView(R.id.relative_launcher_lottery);
        lotteryNumView = findView(R.id.cpv_launcher_lottery_num);
        shadowImage = findView(R.id.iv_launcher_shadow);
        phoneText = findView(R.id.tv_launcher_phone);


        // The settings button, message bar and lottery box share one key listener, and the message
        // bar and lottery box share one focus listener, so they behave alike under D-pad input.
        settingButton.setOnFocusChangeListener(buttonFocusListener);
        settingButton.setOnKeyListener(keyListener);
        settingButton.setOnClickListener(new LauncherSettingsClickListener(this));
        messageView.setOnFocusChangeListener(boxFocusListener);
        messageView.setOnItemClickListener(messageItemClickListener);
        messageView.setOnKeyListener(keyListener);
        lotteryLayout.setOnKeyListener(keyListener);
        lotteryLayout.setOnFocusChangeListener(boxFocusListener);
        lotteryLayout.setOnClickListener(new LauncherOpenClickListener(this));
        tabGrid.setOnFocusChangeListener(tabFocusListener);
        tabGrid.setOnKeyListener(gridKeyListener);
    }


    @Override
    protected void initData() {
        handler = new Handler();
        // The update check starts before the tabs are built, and its result goes to
        // LauncherUpdateListener.
        checkUpdate();

        displayMode = ScreenUtil.getDisplayMode(this);
        // A null category list leaves tabs and fragments empty, which gives a pager with no pages.
        homeCategories = HomePageManager.getInstance().getCategories();
        initTabs();

        TabAdapter tabAdapter = new TabAdapter(this, tabs);
        ScaleHelper scaleHelper = ScaleHelper.getInstance();
        // The left padding depends on the first tab's name length (see getTabPaddingLeft). The
        // right padding is p_100 scaled to the screen height.
        tabGrid.setGridPadding(getTabPaddingLeft(),
                0,
                scaleHelper.scaleHeight((int) getResources().getDimension(R.dimen.p_100)),
                0);
        tabGrid.setMiddlePosition(4);
        tabGrid.setAdapter(tabAdapter);
        tabGrid.setOnItemSelectedListener(tabItemSelectedListener);
        tabGrid.setOnItemClickListener(tabItemClickListener);

        Logger.debug(TAG, "pager size:" + this.pagerAdapter);

        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setCurrentItem(0);
        // The pager keeps this many pages on each side of the current one. For example, 5
        // fragments give a limit of 6, which is more than any page has neighbours, so every page
        // stays alive. With 40 fragments the cap of 30 applies.
        int offscreenPageLimit = (fragments.size() + 1 <= 30)
                ? fragments.size() + 1
                : 30;
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        // Shows the phone number for page 0 to match setCurrentItem(0) above.
        showPhone(0);
        viewPager.setOnPageChangeListener(this.pageChangeListener);
        NewsManager.getInstance().loadNews(getApplication(),
                new LauncherNewsCallback(this));

        // Both receivers use the local broadcast bus on the actions "change_video_size" and
        // "refresh", and onDestroy unregisters them.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(videoModeReceiver,
                        new IntentFilter("change_video_size"));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(updateReceiver, new IntentFilter("refresh"));
        // Runs last so the message bar layout is set after the pager and news loading are already
        // wired.
        updateLotteryView();
    }

    /**
     * 显示指定分类的电话号码
     * 
     * @param position 分类的位置
     */
    final void showPhone(int position) {
        // Position must be non-negative. If the list is null, the position is past its end, the
        // category is null or the phone is empty, phoneText keeps whatever number it showed before
        // and is not cleared.
        if (homeCategories != null && position < homeCategories.size()) {
            HomeCategory cate = homeCategories.get(position);
            if (cate != null) {
                String phone = cate.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    phoneText.setText(getString(R.string.phone_number, phone));
                }
            }
        }
    }

    final void openSettings() {
    	Intent setting = new Intent(getApplicationContext(), SettingActivity.class);
        startActivity(setting);
    }

    /**
     * 初始化tab时调用的函数
     */
    private void initTabs() {
        // Tabs must exist before fragments, because buildFragments counts pages by tabs.size().
        buildTabs();
        buildFragments();
    }

    /**
     * 在初始化时调用，根据分类生成tab
     */
    private void buildTabs() {
        // Only the category name is copied into each Tab. The category object itself stays in
        // homeCategories under the same index.
        if(homeCategories != null) {
            for (HomeCategory category : homeCategories) {
                Tab tab = new Tab();
                tab.setName(category.getName());
                tabs.add(tab);
            }
        }
    }

    /**
     * 初始化fragment
     */
    private void buildFragments() {
        // The loop index is used as both category index and id. For example, 3 tabs give
        // HomeFragment(id 0, loaded false), CategoryFragment(1, loaded false) and
        // CategoryFragment(2, loaded true). Only the last category page starts with loaded set to
        // true.
        for (int i = 0; i < tabs.size(); i++) {
            if (i == 0) {
                ViewPagerFragment homeFragment = new HomeFragment();
                homeFragment.setLoaded(false);
                homeFragment.setCategoryId(i);
                fragments.add(homeFragment);
            } else {
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setCategoryIndex(i);
                categoryFragment.setCategoryId(i);
                if (i == tabs.size() - 1) {
                    categoryFragment.setLoaded(true);
                } else {
                    categoryFragment.setLoaded(false);
                }
                fragments.add(categoryFragment);
            }
        }
    }

    private void checkUpdate() {
        new AppUpdateAgent(this).checkUpdate(new LauncherUpdateListener(this));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }



    final void exitApp() {
    MallApplication.getInstance().onTerminate();
}

    private void showExitDialog() {
        // The dialog instance is created once and reused for later back presses.
        if (exitDialog == null) {
            exitDialog = new ExitDialogFragment();
        }
        // The quit news list is attached only once news has been set, so an early back press shows
        // the dialog without it.
        if(news!=null){
            exitDialog.setNewsList(news.getQuit());
        }
        exitDialog.show(getSupportFragmentManager(), "ExitDialogFragment");
    }

    final void showLotteryDialog() {
        // The lottery dialog is reused like the exit dialog.
        if (lotteryDialog == null) {
            lotteryDialog = new LotteryDialogFragment();

        }
        lotteryDialog.show(getSupportFragmentManager(), "LotteryDialogFragment");
        // The dismiss listener is set again after each show, on the same reused instance.
        lotteryDialog.setDismissListener(new LauncherRefreshListener(this));
    }

    final void updateLotteryView() {
        Config config = AppConfig.getInstance(this).getConfig();
        // A missing config counts as closed. Any non-zero open flag shows the box.
        boolean showLottery = config != null && config.getIsOpen() != 0;
        if (showLottery) {
            lotteryLayout.setVisibility(View.VISIBLE);
            // While the lottery box is visible, the message bar shrinks to p_790 wide with a p_140
            // right margin to leave room for it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView
                    .getLayoutParams();
            params.width = ScaleHelper.getInstance().scaleWidth(
                    getResources().getDimensionPixelOffset(R.dimen.p_790));
            params.rightMargin = ScaleHelper.getInstance().scaleWidth(
                    getResources().getDimensionPixelOffset(R.dimen.p_140));
            messageView.setLayoutParams(params);
            // Only a flag of exactly 1 starts a draw and shows the remaining count. Other non-zero
            // values show the box with no draw and leave the badge as it was.
            if (config.getIsOpen() == 1) {
                LotteryManager.getInstance().startDraw(this, lotteryCallback, false);

                setLotteryNum(config.getTimes());
            }
        } else {
            // With the box hidden, the message bar widens to p_860 with a p_60 right margin.
            lotteryLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageView
                    .getLayoutParams();
            params.width = ScaleHelper.getInstance().scaleWidth(
                    getResources().getDimensionPixelOffset(R.dimen.p_860));
            params.rightMargin = ScaleHelper.getInstance().scaleWidth(
                    getResources().getDimensionPixelOffset(R.dimen.p_60));
            messageView.setLayoutParams(params);
        }
    }

    public void setLotteryNum(int num) {
        // A count below 1 hides the badge entirely; for example, 0 hides it and 3 shows the number
        // 3.
        if (num < 1) {
            lotteryNumView.setVisibility(View.GONE);
        } else {
            lotteryNumView.setVisibility(View.VISIBLE);
            lotteryNumView.setNum(num);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKeyDown");
        boolean handled = false;
        // A current item past the end of fragments (including an empty list) skips fragment
        // routing.
        if (viewPager.getCurrentItem() > fragments.size() - 1) {
            return super.onKeyDown(keyCode, event);
        }
        BaseFragment baseFragment = fragments.get(viewPager.getCurrentItem());
        if (baseFragment == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Only the home page gets first chance at key-down events. Category pages and unhandled
        // keys fall through to the default activity handling.
        if (baseFragment instanceof HomeFragment) {
            handled = baseFragment.onKeyDown(keyCode, event);
        }
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Same routing as onKeyDown, so the home fragment sees matching up and down events.
        if (viewPager.getCurrentItem() > fragments.size() - 1) {
            return super.onKeyUp(keyCode, event);
        }
        BaseFragment baseFragment = fragments.get(viewPager.getCurrentItem());
        if (baseFragment == null) {
            return super.onKeyUp(keyCode, event);
        }
        if (baseFragment instanceof HomeFragment) {
            handled = baseFragment.onKeyUp(keyCode, event);
        }
        if (!handled) {
            return super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * 设置选中tab的阴影图层
     * 
     * @param selectedView 选中的tab
     */
    void moveShadowTo(View selectedView) {
        // A null view leaves the shadow where it is.
        if (selectedView == null) {
            return;
        }
        ScaleHelper scaleHelper = ScaleHelper.getInstance();
        ViewDesc shadowDes = new ViewDesc(0.0F, 0.0F, 0, 0);
        shadowDes.width = selectedView.getWidth();
        // The shadow takes the tab's width but a fixed p_160 scaled height.
        shadowDes.height = scaleHelper.scaleHeight((int) getResources().getDimension(R.dimen.p_160));
        int[] location = new int[2];
        selectedView.getLocationOnScreen(location);
        // The negative y lifts the shadow p_15 (scaled) above the tab's top.
        shadowDes.y = -scaleHelper
                .scaleHeight((int) getResources().getDimension(R.dimen.p_15));
        if (tabGrid.getGridView() != null) {
            // The x position is where the grid will scroll the selection to, not where the tab is
            // now, so the shadow lands at the tab's final place while the grid is still scrolling.
            shadowDes.x = tabGrid.getWillScrollToXOnScreen();
            shadowImage.setDestination(shadowDes);
        }
    }



    final BaseFragment getCurrentFragment() {
        // Returns null only when there are no fragments. Otherwise it assumes the pager's current
        // item is a valid index.
        if (fragments.size() > 0) {
            return fragments.get(viewPager.getCurrentItem());
        }
        return null;
    }

    /**
     * 根据第一个tab名称的长度计算tab列表的左边距
     */
    private int getTabPaddingLeft() {
        int paddingLeft = 0;
        // The padding starts at p_32 and grows by half of p_42 for each character after the
        // second. For example, a first tab name of 4 characters loops for i = 2 and 3, giving p_32
        // + p_42. A name of 2 characters or fewer keeps p_32, and an empty tab list gives 0. The
        // first tab's name must be non-null.
        float rightPadding = getResources().getDimension(R.dimen.p_32);
        float rightMargin = getResources().getDimension(R.dimen.p_42);
        if (tabs != null && tabs.size() != 0) {
            Tab tab = tabs.get(0);
            int length = tab.getName().length();
            for (int i = 2; i < length; i++) {
                rightPadding += (rightMargin / 2);
            }
            paddingLeft = ScaleHelper.getInstance().scaleWidth((int) rightPadding);
        }
        return paddingLeft;
    }

    /**
     * 只让当前页的视图可以获取到焦点，禁用相邻页视图的焦点
     * 
     * @param position 当前页的位置
     */
    final void updateFragmentFocus(int position) {
        // Position must be a valid index. For example, position 2 of 5 enables page 2, blocks
        // pages 1 and 3, and leaves pages 0 and 4 as they were. Only the immediate neighbours are
        // blocked because they are the pages a D-pad move can reach.
        Fragment fragment = fragments
                .get(position);
        if (fragment != null) {
            setFocusableState(fragment.getView(), true);
        }
        if (position > 0) {
            Fragment previousFragment = fragments
                    .get(position - 1);
            if (previousFragment != null) {
                setFocusableState(previousFragment.getView(),
                        false);
            }
        }
        if (position < fragments.size() - 1) {
            Fragment nextFragment = fragments
                    .get(position + 1);
            if (nextFragment != null) {
                setFocusableState(nextFragment.getView(), false);
            }
        }
    }


    /**
     * 设置组件焦点状态可获取/不可获取
     * @param view 要设置的组件
     * @param focusable 是否可获取焦点
     */
    private void setFocusableState(View view, boolean focusable) {
        // A fragment whose view is not yet created gives null here and is skipped.
        if (view != null) {
            view.setFocusable(focusable);
            // Blocking descendants stops any child of a neighbouring page from taking focus.
            // Re-enabling lets children take focus before the group itself.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view)
                        .setDescendantFocusability(focusable
                                ? ViewGroup.FOCUS_AFTER_DESCENDANTS
                                : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }
    }

    void handleNewsContent(NewsContent newsContent) {
        if (newsContent != null) {
            int type = newsContent.getType();
            Intent intent = null;
            // Type 1 opens a video, type 2 opens a topic, and every other type does nothing.
            switch (type) {
                // open the video of the grid item
                case 1:
                    String id = newsContent.getId();
                    // The item is looked up only in the cache. If it is missing, intent stays null
                    // and nothing starts.
                    GridItem item = CacheManager.getInstance().getGridItem(id);
                    if (item != null) {
                        intent = new Intent(getApplicationContext(), VideoActivity.class);
                        intent.putExtra("GRID_ITEM", item);
                        // The news manager is set as the current grid source with this item before
                        // VideoActivity starts.
                        NewsManager.getInstance().setPageMode(0);
                        NewsManager.getInstance().setCurrent(item);
                        DelegatingGridSource.getInstance().setSource(
                                NewsManager.getInstance());
                    }
                    break;
                // open the topic
                case 2:
                    intent = new Intent(this, TopicActivity.class);
                    // The topic screen opens only if the subject id matches; otherwise the method
                    // returns without starting anything.
                    boolean isHit = TopicManager.getInstance().selectSubject(newsContent.getId());
                    if (!isHit) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    void showUpdateDialog(Update update) {
        // Unlike the exit and lottery dialogs, a new update dialog is created on every call.
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        dialogFragment.setUpdateInfo(update);
        dialogFragment.setForceUpdateListener(new LauncherRefreshCallback(this));
        dialogFragment.setDismissListener(new LauncherHomeRefreshCallback(this));
        dialogFragment.show(getSupportFragmentManager(), "UpdateDialogFragment");
    }


    /**
     * 按键按下时对view进行缩放
     * @param view 按键所在的view
     * @param event 按键事件
     * @return view和event都不为空时返回true
     */
    boolean handleViewKeyEvent(View view,KeyEvent event) {
        if(view == null || event == null){
            return false;
        }
        // Only key-down triggers scaling. Key-up and other actions still return true and so are
        // reported as handled.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            ViewScaler.scaleToSize(view, view.getWidth(),  view.getHeight());
        }
        return true;
    }


    @Override
    protected void onBeforeNetworkDialog() {
        super.onBeforeNetworkDialog();
        // Assumes at least one fragment exists, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        BaseFragment fragment = fragments
                .get(0);
        // The home player is paused while the network dialog is up, and onExtraInit resumes it.
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).pausePlayer();
        }
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        BaseFragment fragment = fragments
                .get(0);
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).resumePlayer();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The focused view is saved so onWindowFocusChanged can give focus back when the window
        // regains it.
        lastFocusedView = getWindow().getDecorView().findFocus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            Logger.debug(TAG, "onRestart");
            // Only the page on screen is told to prepare again after the activity restarts.
            currentFragment.onPrepare();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On first focus, tab 0 is selected and focus goes to the home video container. Later
        // focus changes skip this block.
        if (hasFocus && needsInitialFocus) {
            if(tabGrid != null){
                tabGrid.setSelection(0);
            }
            View view = findView(R.id.home_video_container);
            if(view != null){
                view.requestFocusFromTouch();
            }
            needsInitialFocus = false;
        }
        // A view saved by onPause takes focus back here, once, and is then forgotten.
        if(lastFocusedView != null){
            lastFocusedView.requestFocus();
            lastFocusedView = null;
        }
        BaseFragment focused = getCurrentFragment();
        if (focused != null) {
            // The current page is told of both gaining and losing window focus.
            focused.onVisibilityChanged(hasFocus);
        }
    }


    @Override
    protected void onDestroy() {
        // Both receivers are unregistered before super.onDestroy, matching the registrations in
        // initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoModeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        BaseFragment currentFragment = null;
        // The lookup is guarded so that an empty list or an out-of-range page is logged instead of
        // stopping onStop.
        try {
            currentFragment = fragments
                    .get(viewPager.getCurrentItem());
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        if (currentFragment != null) {
            // The page on screen is told of the stop before the activity's own onStop runs.
            currentFragment.onActivityStop();
        }
        super.onStop();
    }
}
