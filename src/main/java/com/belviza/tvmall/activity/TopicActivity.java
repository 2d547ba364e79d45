/*
 * Builds a topic page with four parts: a player fragment in the top container, a horizontally
 * scrolling grid of the current topic's items from TopicManager, a favorite toggle for the current
 * item, and a poster background loaded through Fresco. onCreate runs initViews, initData,
 * initScaleAnimation and receiver registration in that order. As a result, grid listeners are
 * attached only after the first selection, and the scale factors stay at 1 while the items are
 * bound. Listener, subscriber and receiver objects are built with this activity and call its
 * package-visible methods and fields. Keys are offered to the player fragment before default
 * handling.
 */
package com.belviza.tvmall.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.log.Logger;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.ProductAdapter;
import com.belviza.tvmall.callback.PlayController;
import com.belviza.tvmall.entity.Subject;
import com.belviza.tvmall.fragment.PlayerFragment;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.FavoriteListener;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.manager.TopicManager;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.util.FragmentSwitcher;
import com.belviza.tvmall.util.ScreenUtil;
import com.belviza.tvmall.util.ViewScaler;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tvgoclub.tvmall.R;

import java.util.List;

/**
 * 专题页
 */
public class TopicActivity extends BaseActivity {
    ImageView backgroundView;
    ImageView favoriteView;
    LinearLayout container;
    HorizontalScrollGridView recommendGrid;
    ProductAdapter gridAdapter;
    RelativeLayout progressParent;
    Subject subject;
    PlayerFragment playerFragment;
    ShadowImageView shadowView;
    View scaledView;
    /**
     * 选中项的缩放
     */
    private float scaleX = 1f;
    /**
     * 选中项的缩放
     */
    private float scaleY = 1f;
    /**
     * This stays null, and the scale factors stay at 1, until initScaleAnimation runs in onCreate.
     */
    Animation scaleAnimation = null;
    /**
     * This one-shot flag lets the container take focus only the first time the window gains focus.
     */
    private boolean focusRequested = true;
    /**
     * The counter is reset to 0 when items are bound and goes up by 1 on each poster load.
     */
    int imageRequestCount = 0;

    RelativeLayout.LayoutParams fullParams;
    /**
     * originalParams keeps the container's layout parameters from before the first full-screen
     * preparation. fullParams is the full-screen layout built at the same time.
     */
    RelativeLayout.LayoutParams originalParams;
    private BroadcastReceiver sizeChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        initViews();
        initData();
        initScaleAnimation();
        registerSizeChangeReceiver();
    }

    @Override
    protected void initViews() {
        backgroundView = findView(R.id.iv_topic_bg);
        favoriteView = findView(R.id.iv_topic_favorite);
        container = findView(R.id.linear_topic_container);
        recommendGrid = findView(R.id.hsgv_topic_recommend);

        container.setOnFocusChangeListener(containerFocusListener);

        favoriteView.setOnFocusChangeListener(favoriteFocusListener);
        favoriteView.setOnKeyListener(favoriteKeyListener);
        favoriteView.setOnClickListener(favoriteClickListener);
        // Left and right padding start from p_48 and top padding from p_50. ScaleHelper converts
        // them along the width and the height respectively, and the bottom padding is 0.
        int left = (int) getResources().getDimension(R.dimen.p_48);
        left = ScaleHelper.getInstance().scaleWidth(left);
        int right = (int) getResources().getDimension(R.dimen.p_48);
        right = ScaleHelper.getInstance().scaleWidth(right);
        int top = (int) getResources().getDimension(R.dimen.p_50);
        top = ScaleHelper.getInstance().scaleHeight(top);
        recommendGrid.setGridPadding(left, top, right, 0);
        recommendGrid.setMiddlePosition(2);

        shadowView = findView(R.id.iv_topic_shadow);
        progressParent = findView(R.id.relative_topic_progress_parent);
    }

    @Override
    protected void initData() {
        playerFragment = PlayerFragment.getInstance();

        // The player fragment is placed in the container before any topic data is read, so it is
        // present even when there is no subject.
        FragmentSwitcher.getInstance().switchFragment(container.getId(), playerFragment,
                getSupportFragmentManager());

        subject = TopicManager.getInstance().getCurrentSubject();
        // With no current subject the grid gets no adapter and no listeners.
        if(subject != null) {
            // DelegatingGridSource is pointed at TopicManager, and indexOfCurrentItem and
            // toggleFavorite read items through it.
            DelegatingGridSource.getInstance().setSource(TopicManager.getInstance());
            bindTopicItems();
            // Listeners are attached after bindTopicItems, so its setSelection(0) and requestFocus
            // do not reach them.
            recommendGrid.setOnItemSelectedListener(itemSelectedListener);
            recommendGrid.setOnFocusChangeListener(gridFocusListener);
            recommendGrid.setOnKeyListener(gridKeyListener);
            recommendGrid.setOnItemClickListener(gridItemClickListener);
        }
    }

    /**
     * Finds the grid position of the current item by comparing ids. It returns 0 when there is no
     * current item, its id is empty, the list is null or nothing matches, so 0 also means not
     * found. Example: ids a, b, c with current b gives 1, and a current id d gives 0.
     */
    final int indexOfCurrentItem() {
        GridItem current = DelegatingGridSource.getInstance().getCurrent();
        if (current == null || TextUtils.isEmpty(current.getId())) {
            return 0;
        }

        List<GridItem> items = DelegatingGridSource.getInstance().getItems(null);
        if (items == null) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            GridItem gridItem = items.get(i);
            if (gridItem != null && current.getId().equals(gridItem.getId())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onBeforeNetworkDialog() {
        super.onBeforeNetworkDialog();
        if (playerFragment != null) {
            playerFragment.pauseIfPlaying();
        }
    }


    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        if (playerFragment != null) {
            playerFragment.resumeIfPaused();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy. The null check covers a destroy
        // that happens before registration ran.
        if (sizeChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sizeChangeReceiver);
        }
        super.onDestroy();
    }

    final void showShadow() {
        Logger.debug("TopicActivity", "showShadow");
        // x is taken from where the grid will scroll the item, not from its current screen
        // position, so the shadow targets the item's final place. y is read from the item's live
        // screen location.
        View selectedView = recommendGrid.getGridView().getSelectedView();
        if (selectedView != null) {
            int[] location = new int[2];
            selectedView.getLocationOnScreen(location);
            int scrollToX = recommendGrid.getWillScrollToXOnScreen();
            // Each scale factor is widened by 66 over the item size. Example: a width of 371 and
            // scaleX of about 1.132 give 1.132 + 66 / 371, about 1.31.
            float floatX = scaleX + (float) 66 / selectedView.getWidth();
            float floatY = scaleY + (float) 66 / selectedView.getHeight();
            ViewDesc viewDesc = new ViewDesc(scrollToX, location[1], selectedView.getWidth(), selectedView.getHeight(),
                    floatX,
                    floatY);
            shadowView.setDestination(viewDesc);
        }
    }

    final void prepareFullScreenParams() {
        // Both objects are built only on the first call, and later calls leave them unchanged.
        if (originalParams == null) {
            originalParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            fullParams = new RelativeLayout.LayoutParams(0, 0);
            fullParams.width = ScreenUtil.getScreenWidth(this);
            // A reported screen height of 672 is replaced by 720, and any other height is used as
            // is.
            fullParams.height = (ScreenUtil.getScreenHeight(this) == 672) ? 720 : ScreenUtil.getScreenHeight(this);
            fullParams.topMargin = 0;
            fullParams.leftMargin = 0;
        }
    }

    private void initScaleAnimation() {
        // The factors are ratios of dimension resources. With dimensions of 420 and 371 pixels,
        // scaleX is about 1.132, and 254 over 214 gives scaleY about 1.187.
        scaleX = getResources().getDimension(R.dimen.p_420) / getResources().getDimension(R.dimen.p_371);
        scaleY = getResources().getDimension(R.dimen.p_254) / getResources().getDimension(R.dimen.p_214);
        // The animation scales about the view's centre (pivot 0.5 of its own size) over 200 ms,
        // and fillAfter keeps the enlarged size after it ends.
        scaleAnimation = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDetachWallpaper(true);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
    }

    private void bindTopicItems() {
        // A null subject, null list or empty list is logged and the method returns, leaving the
        // grid without an adapter.
        if (subject == null || subject.getItems() == null || subject.getItems().size() == 0) {
            String debugInfo = subject == null ? "subject is null" : subject.toString();
            Logger.error("TopicActivity", "topic no data - " + debugInfo);
            return;
        }

        // The counter is reset before the first load, so this binding's count starts at 1.
        imageRequestCount = 0;
        loadPosterImage();
        List<GridItem> items = subject.getItems();
        gridAdapter = new ProductAdapter(this, items);
        recommendGrid.setAdapter(gridAdapter);
        // The first item is selected and focused, and then the favorite icon is set for the
        // current item.
        recommendGrid.setSelection(0);
        recommendGrid.requestFocus();
        updateFavoriteIcon();
    }

    final void loadPosterImage() {
        imageRequestCount++;
        // Concatenating with an empty string turns a null poster URL into the text null instead of
        // throwing.
        Uri uri = Uri.parse("" + subject.getPosterUrl());
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri).setProgressiveRenderingEnabled(
                        true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(
                request, this);

        // CallerThreadExecutor runs the subscriber callbacks on the thread that delivers the
        // result, without switching threads.
        dataSource.subscribe(new TopicBitmapSubscriber(this),
                CallerThreadExecutor.getInstance());
    }

    private void registerSizeChangeReceiver() {
        if (sizeChangeReceiver == null) {
            sizeChangeReceiver = new TopicVideoModeReceiver(this);
        }
        // The receiver listens for local broadcasts with action change_video_size until onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(sizeChangeReceiver
                , new IntentFilter("change_video_size"));
    }

    private View.OnFocusChangeListener gridFocusListener = new TopicGridFocusListener(this);

    final void updateSelectedScale() {
        View selectedView = recommendGrid.getSelectedView();
        if (selectedView != null) {
            int w = selectedView.getWidth();
            // The selected item is resized to its size times the scale factors computed in
            // initScaleAnimation.
            float dx = w * scaleX;
            int h = selectedView.getHeight();
            float dy = h * scaleY;
            // Example: a 371 by 214 item with the factors above gives dx 420 and dy 254.
            ViewScaler.scaleToSize(selectedView, dx, dy);
            ViewScaler.scaleUp(shadowView);
        }
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new TopicItemSelectedListener(this);

    final void updateFavoriteIcon() {
        boolean favorite = isFavorite();
        // Image level 1 shows the favorite state and level 0 the plain state.
        favoriteView.setImageLevel(favorite ? 1 : 0);
    }

    final boolean isFavorite() {
        GridItem item = TopicManager.getInstance().getCurrent();
        // A missing current item counts as not favorite.
        return item == null ? false : FavoriteManager.getInstance().isFavorite(item.getId());
    }

    private FavoriteListener favoriteCallback = new TopicFavoriteCallback(this);

    final void toggleFavorite() {
        // The favorite state is checked through TopicManager, while the id comes from
        // DelegatingGridSource. A missing item or an empty id returns without any change.
        if (TopicManager.getInstance().getCurrent() != null) {
            boolean favorite = isFavorite();
            GridItem item = DelegatingGridSource.getInstance().getCurrent();
            if (item == null) {
                return;
            }
            if(TextUtils.isEmpty(item.getId())) {
                return;
            }

            FavoriteManager.getInstance().setFavorite(item.getId(), !favorite, favoriteCallback, this);
            // The icon flips at once, before favoriteCallback hears back from FavoriteManager.
            favoriteView.setImageLevel(favorite ? 0 : 1);
        }
    }

    private final View.OnFocusChangeListener favoriteFocusListener = new TopicShadowFocusListener(this);

    private final View.OnKeyListener favoriteKeyListener = new TopicMenuKeyListener(this);

    private final View.OnClickListener favoriteClickListener = new TopicClickListener(this);

    private final View.OnFocusChangeListener containerFocusListener = new TopicContainerFocusListener(this);


    private View.OnKeyListener gridKeyListener = new TopicKeyListener(this);

    private AdapterView.OnItemClickListener gridItemClickListener = new TopicItemClickListener(this);

    void openGridItem(GridItem gridItem) {
        if (gridItem == null) {
            return;
        }
        // This relies on playerFragment having been set in initData. Current playback is stopped
        // before any new source starts.
        PlayController control = playerFragment.getPlayController();
        control.stopPlayback();
        // Type 1 plays the item's video and resumes, type 2 calls playLunbo with the id, and type
        // 4 plays a video by id. Any other type only stops playback.
        if (gridItem.getType() == 1) {
            control.playVideo(gridItem.getVideo());
            control.resume();
        } else if (gridItem.getType() == 2) {
            control.playLunbo(gridItem.getId());
        } else if (gridItem.getType() == 4) {
            control.playVideoById(gridItem.getId());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("TopicActivity", "onKeyDown");

        // The player fragment sees the key first, and only a key it does not consume reaches the
        // activity's default handling.
        boolean consumed = false;
        if (playerFragment != null) {
            consumed = playerFragment.onKeyDown(keyCode, event);
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug("TopicActivity", "onKeyUp");

        // Same order as onKeyDown, so key-up events also reach the player first.
        boolean consumed = false;
        if (playerFragment != null) {
            consumed = playerFragment.onKeyUp(keyCode, event);
        }

        if (!consumed) {
            consumed = super.onKeyUp(keyCode, event);
        }

        return consumed;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only once: bindTopicItems focused the grid, and the first window focus then moves
        // focus to the player container.
        if (hasFocus && focusRequested) {
            container.requestFocusFromTouch();
            focusRequested = false;
        }
    }

    @Override
    public void onPause() {
        if (playerFragment != null) {
            // The playback position is saved before super.onPause, and onRestart calls onPrepare
            // on the player.
            playerFragment.getPlayController().savePosition();
        }

        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (playerFragment != null) {
            playerFragment.onPrepare();
        }
        super.onRestart();
    }

    void showBackground(Bitmap bitmap) {
        // Each call creates a new MainThreadHandler and posts a TopicBitmapRunnable that carries
        // the bitmap.
        MainThreadHandler handler = new MainThreadHandler();
        handler.post(new TopicBitmapRunnable(this, bitmap));
    }
}
