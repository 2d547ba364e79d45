/*
 * Builds the home page of the view pager: a horizontal scroll view holding two recommendation
 * views, a block grid and a container for a child PlayerFragment. Setup is lazy: onCreateView
 * marks pendingInit, and loadData sets up the grid and player only once the page is also visible.
 * After that, onPrepare, onVisibilityChanged and onScrollChanged re-attach the player through
 * FragmentSwitcher whenever the page is scrolled to the left edge and the player is not attached.
 * onScrollChanged, onRelease, onStop and onPause pause playback. Focus, click, key and broadcast
 * handling live in separate listener objects built with this fragment, which act on its
 * package-visible fields and its shadow and player methods.
 */
package com.belviza.tvmall.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belviza.log.Logger;
import com.belviza.gridbuilder.GridBuilder;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.gridbuilder.listener.OnItemFocusListener;
import com.belviza.gridbuilder.util.GridPacker;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.manager.HomePageListener;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.util.FragmentSwitcher;
import com.belviza.tvmall.widget.HorizontalListenerScrollView;
import com.belviza.tvmall.widget.OnScrollChangedListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.util.List;

/*
 * 首页的fragment
 */
public class HomeFragment extends ViewPagerFragment implements OnScrollChangedListener {
    private static final String TAG = "HomeFragment";

    /**
     * Root view, inflated in onCreateView; a horizontal scroll of 0 is the condition used
     * everywhere for attaching the player.
     */
    HorizontalListenerScrollView scrollView;

    Button recommendLeftButton;//首页推荐，是button
    SimpleDraweeView recommendRightImage;//首页推荐，是图片

    /**
     * Null until setupPlayer first runs and then kept; the null checks elsewhere cover calls made
     * before the page was first visible.
     */
    PlayerFragment player;//播放器


    LinearLayout videoContainer;//播放器容器,包含一个playFragment

    private LinearLayout videoBackground;//播放器背景图

    ScaleHelper screenScaler;//屏幕缩放辅助类，根据不同的分辨率进行布局时的数据转换

    ShadowImageView shadowImage;//焦点阴影背景

    RelativeLayout homeLayout = null;//包含首页最外层的布局

    View recommendTitle;//对齐时块所在的容器

    HomePageListener pageListener;

    int savedLeft;

    int savedTop;

    /**
     * Set in onCreateView and cleared only after setupPlayer has run, so the player is set up at
     * most once per created view, and only once the page is visible.
     */
    private boolean pendingInit;//展示fragment时挂起的初始化request ,解决viewpage中临近的fragment预加载

    /**
     * Used once by onRequestFocus, which focuses it and then clears it.
     */
    View pendingFocusView = null;//待恢复焦点的view

    /**
     * Written only in onPause and read in onResume.
     */
    private boolean hadFocus = false;


    //获得焦点处理的事件 ,首页的焦点处理
    private View.OnFocusChangeListener focusChangeListener = new HomeScaleFocusListener(HomeFragment.this);

    //块焦点处理
    private final OnItemFocusListener gridItemFocusListener = new HomeItemFocusListener(HomeFragment.this);

    //块点击处理
    private final OnItemClickListener gridItemClickListener = new HomeItemClickListener(HomeFragment.this);

    //点击事件 ,进入详情
    private final View.OnClickListener clickListener = new HomeItemTagClickListener(HomeFragment.this);

    //播放器容器焦点处理
    private final View.OnFocusChangeListener videoFocusListener = new HomeFocusScrollListener(HomeFragment.this);

    private final BroadcastReceiver sizeChangeReceiver = new HomeVideoModeReceiver(HomeFragment.this);

    /**
     * Attached only to the left recommendation button in bindViews.
     */
    private View.OnKeyListener keyListener = new HomeKeyListener(HomeFragment.this);

    /**
     * Runs from onCreateView and again when visibility changes. A page whose view is built while
     * still hidden waits until visible is true.
     */
    @Override
    protected void loadData() {
        if (pendingInit && visible) {
            setupPlayer();
            pendingInit = false;
        }
    }

    /**
     * 初始化播放器player
     */
    private void setupPlayer() {

        // The scaler must be set before bindGridItems, which reads this field for every size it
        // computes.
        screenScaler = ScaleHelper.getInstance();
        bindGridItems();
        if (player == null) {
            player = PlayerFragment.getInstance();
        }
        // Uses the child fragment manager, the same one isPlayerShown queries to decide whether
        // the player is attached.
        FragmentSwitcher.getInstance().switchFragment(R.id.home_video_container, player, getChildFragmentManager());
        // Registered on every setupPlayer run and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sizeChangeReceiver,
                new IntentFilter("change_video_size"));

    }

    /**
     * 初始化块数据,同时拿到推荐的数据
     */
    private void bindGridItems() {

        // Only the first category feeds the home page; nothing is bound when the manager returns
        // null.
        List<HomeCategory> categories = HomePageManager.getInstance().getCategories();

        if (categories != null) {
            HomeCategory firstCategory = categories.get(0);

            List<GridItem> gridItems = firstCategory.getItems();

            //提取前三项，作为推荐的数据
            for (GridItem item : gridItems) {
                // Only positions 1 and 2 are bound to views here; the rest of the list is handled
                // by the grid step below.
                int index = gridItems.indexOf(item);

                if (index < 3) {

                    if (index == 2) {
                        //右边推荐数据区，获得右边的图片,包含点击事件
                        recommendRightImage.setImageURI(Uri.parse(item.getIcon()));
                        // Kept as the view's tag, so code holding only the view can get the item
                        // back.
                        recommendRightImage.setTag(item);
                    } else if (index == 1) {
                        //左边的按钮
                        recommendLeftButton.setTag(item);
                    }
                }
            }

            //去除前三项，得到块需要使用的数据
            if (gridItems.size() >= 3) {
                // With three or more items the first three are dropped, e.g. 10 items leave 7
                // blocks. With fewer than three, every item also goes to the grid. subList returns
                // a view backed by the category's list, not a copy.
                gridItems = gridItems.subList(3, gridItems.size());
            }

            List<GridItem> packedItems = new GridPacker(gridItems).pack();

            // Every size goes through the scaler so that the same dimension values fit each screen
            // resolution.
            int spacing = screenScaler.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_20));
            int spacingY = screenScaler.scaleHeight(getResources().getDimensionPixelSize(R.dimen.p_20));

            int topMargin = screenScaler.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_60));
            // Builds the blocks into gridLayout, which bindViews must already have set. Focus and
            // click events of every block go to the two grid listeners created with this fragment.
            GridBuilder.create(getActivity(), gridLayout).setItems(packedItems).setBackgroundVisibility(View.VISIBLE)
                    .setItemSize(screenScaler.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_380)), screenScaler.scaleHeight(getResources().getDimensionPixelSize(R.dimen.p_214)))
                    .setSpacing(spacing).setMargins(topMargin, spacing, spacing, spacing)
                    .setBackgroundVisibility(View.GONE).setFocusScale(spacing, spacingY)
                    .setOnItemFocusListener(gridItemFocusListener).setOnItemClickListener(gridItemClickListener).build();
        }

    }

    /**
     * 播放器fragment依然显示
     */
    private boolean isPlayerShown() {
        // Requires player to be non-null. True only when a fragment with the player's tag exists
        // and its activity is this fragment's activity.
        Fragment playerFragment = getChildFragmentManager().findFragmentByTag(player.getFragmentTag());
        return playerFragment != null && playerFragment.getActivity() == getActivity();
    }

    /**
     * 初始化view的属性和基本状态
     */
    private void bindViews(View view) {
        // gridLayout is inherited from ViewPagerFragment, whose moveFocusColumn and
        // focusMiddleItem use it.
        gridLayout = findView(view, R.id.grid_home);
        videoContainer = findView(view, R.id.home_video_container);
        videoBackground = findView(view, R.id.home_video_bg);
        recommendLeftButton = findView(view, R.id.btn_home_recommend_left);
        recommendRightImage = findView(view, R.id.dv_home_recommend_right);
        shadowImage = findView(view, R.id.iv_home_shadow);
        homeLayout = findView(view, R.id.relative_home_layout);
        // Another reference to the grid container, not a separate view.
        recommendTitle = gridLayout;

        recommendLeftButton.setOnFocusChangeListener(focusChangeListener);
        recommendRightImage.setOnFocusChangeListener(focusChangeListener);

        recommendLeftButton.setOnClickListener(clickListener);
        recommendRightImage.setOnClickListener(clickListener);

        // Only the player container and the two recommendation views get listeners here; the grid
        // blocks get theirs in bindGridItems.
        videoContainer.setOnFocusChangeListener(videoFocusListener);
        recommendLeftButton.setOnKeyListener(keyListener);

        // Raises the container to the top of its parent's drawing order, so it is drawn over its
        // siblings.
        videoContainer.bringToFront();
    }

    /**
     * Puts the focus shadow over focusView with 2*(scaled p_20 + 33) added in each axis, e.g. a
     * scaled padding of 20 gives 106. With targetGrid, the grid layout is passed to ViewDesc as
     * well.
     */
    void updateShadow(View focusView, boolean targetGrid) {

        // Reads the scaler singleton directly, so this works even before setupPlayer has set the
        // field.
        ScaleHelper screenScaler = ScaleHelper.getInstance();
        int padding = screenScaler.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_20));
        int paddingY = screenScaler.scaleHeight(getResources().getDimensionPixelSize(R.dimen.p_20));
        ViewDesc destination;
        if (targetGrid)
            destination = new ViewDesc(focusView, 2 * (padding + 33), 2 * (paddingY + 33), new View[]{gridLayout});
        else
            destination = new ViewDesc(focusView, 2 * (padding + 33), 2 * (paddingY + 33));
        shadowImage.setDestination(destination);
    }

    /**
     * Uses a fixed 66 in both axes instead of updateShadow's scaled values, and raises the shadow
     * above its siblings.
     */
    void moveShadowTo(View focusView) {

        ViewDesc destination = new ViewDesc(focusView, 66, 66);
        shadowImage.setDestination(destination);
        shadowImage.bringToFront();
    }

    public void showBackground() {
        videoBackground.setVisibility(View.VISIBLE);
    }

    public void hideBackground() {
        videoBackground.setVisibility(View.GONE);
    }

    /**
     * This method and pausePlayer do nothing until setupPlayer has created the player.
     */
    public void resumePlayer() {
        if (player != null) {
            player.resumeIfPaused();
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.pauseIfPlaying();
        }
    }

    /**
     * 初始化fragment的基本信息
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.debug(TAG, "onCreateView");

        scrollView = (HorizontalListenerScrollView) inflater.inflate(R.layout.fragment_home, null);
        //设置滚动事件监听，能够获得xy变化的数据
        scrollView.setOnScrollChangedListener(this);
        bindViews(scrollView);
        // pendingInit must be set before loadData. If the page is already visible, the player is
        // set up at once; otherwise setup waits for setUserVisibleHint(true) to call loadData
        // again.
        pendingInit = true;
        loadData();
        return scrollView;
    }

    /**
     * 重新显示时恢复播放器
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        Logger.debug(TAG, "onRestart");
        // An unattached player is re-attached only at scroll 0. An attached player is told to
        // prepare instead.
        if (player != null) {
            if (!isPlayerShown()) {
                if (scrollView.getScrollX() == 0) {
                    FragmentSwitcher.getInstance().switchFragment(R.id.home_video_container, player, getChildFragmentManager());
                }
            } else {
                player.onPrepare();
            }

        }

    }

    /**
     * 离开首页时暂停播放器，回到首页时由onPrepare恢复
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (player != null && isPlayerShown()) {
            player.getPlayController().pause();
        }
    }

    /**
     * 监听view的xy变化位置
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        //滚动到最左侧且播放器未显示时加载player
        if (l == 0 && !isPlayerShown()) {
            FragmentSwitcher.getInstance().switchFragment(R.id.home_video_container, player, getChildFragmentManager());
        }

        // The position is measured on screen on every scroll, so a negative x means the container
        // has moved past the left edge of the screen.
        int[] location = new int[2];
        //获得左上角x轴坐标值
        videoContainer.getLocationOnScreen(location);
        //播放器容器移出屏幕左侧时暂停
        if (location[0] < 0) {

            player.getPlayController().pause();
        } else if (l == 0 && player.getPlayController().isPaused()) {
            player.getPlayController().resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers HomeBackgroundLoader to a later main-thread message instead of running it
        // inside onViewCreated.
        view.post(new HomeBackgroundLoader(HomeFragment.this));
    }


    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);

        // The same re-attach rule as onPrepare, guarded by the page becoming visible and by the
        // player existing.
        if (isVisible && player != null && scrollView.getScrollX() == 0 && !isPlayerShown()) {
            //Load player immediately for visible fragment.
            FragmentSwitcher.getInstance().switchFragment(R.id.home_video_container, player, getChildFragmentManager());
        }

    }

    /**
     * key点击事件，交给播放器处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the player; its result tells the caller whether the key
        // was consumed. onKeyUp does the same.
        return player.onKeyDown(keyCode, event);
    }

    /**
     * 请求获得焦点事件
     */
    @Override
    public void onRequestFocus() {
        //没有pendingfocus,直接获得第一个block
        if (pendingFocusView == null && (gridLayout.getRowViews(0) != null) && (gridLayout.getRowViews(0).size() > 0)
                && (gridLayout.getRowViews(0).get(0) != null)) {
            // Without a pending view, focus goes to the first block of row 0, but only when that
            // row exists and is not empty; otherwise nothing is focused.
            gridLayout.getRowViews(0).get(0).requestFocusFromTouch();
        } else if (pendingFocusView != null) {// 有pendingfocus,获得这个view的焦点
            pendingFocusView.requestFocusFromTouch();
            // Cleared so that the next request falls back to the first block.
            pendingFocusView = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return player.onKeyUp(keyCode, event);
    }

    /**
     * 隐藏界面
     */
    @Override
    public void onHide() {
        super.onHide();
        // Hiding only changes alpha, so the view keeps its place in the layout; the alpha checks
        // skip redundant setAlpha calls.
        if (scrollView != null && scrollView.getAlpha() > 0) {
            scrollView.setAlpha(0);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (scrollView != null && scrollView.getAlpha() < 1) {
            scrollView.setAlpha(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");

        // Pauses only when the player is attached, whereas onPause pauses whenever the player
        // exists.
        if (player != null && isPlayerShown()) {
            player.getPlayController().pause();
        }

    }


    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        // The receiver is removed before super.onDestroyView().
        LocalBroadcastManager.getInstance(context).unregisterReceiver(sizeChangeReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shadow comes back only if focus was inside this view when onPause ran and the player is
        // not full screen.
        if (hadFocus && !player.isFullScreen()) {
            shadowImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.getPlayController().pause();
        }
        View view = getView();
        // findFocus returns the focused view inside this hierarchy or null, so hadFocus is true
        // only when something under the page's view has focus; a missing view counts as no focus.
        hadFocus = (view == null ? null : view.findFocus()) != null;
    }

}
