/*
 * Hosts the TV mall video player, either as a small window inside the launcher or topic pages or
 * full screen, and exposes one eagerly created instance through getInstance. onCreateView binds
 * the views and then setupPlayer builds the PlayController, wires every listener and, in the
 * launcher, starts playing the first home item. Remote keys arrive through onKeyDown, the video
 * view's key listener and onKeyUp. These dispatch to handleSelect, handleBack and the show
 * methods, which open at most one overlay at a time by checking each other's visibility and the
 * shared activeView field. Handler tasks hide the setting menu after 10 s and the related-product
 * grid after 6 s. Each accepted key restarts those timers.
 */
package com.belviza.tvmall.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviza.log.Logger;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.util.BitmapUtil;
import com.belviza.mediaplayer.BaseVideoView;
import com.belviza.tvmall.activity.LauncherActivity;
import com.belviza.tvmall.activity.TopicActivity;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.adapter.ProductAdapter;
import com.belviza.tvmall.analytics.PlayAction;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.PlayerViewEvent;
import com.belviza.tvmall.analytics.UiClickEvent;
import com.belviza.tvmall.analytics.WatchStartMode;
import com.belviza.tvmall.callback.PlayController;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.dialog.BuyDialogFragment;
import com.belviza.tvmall.entity.GoodDescription;
import com.belviza.tvmall.entity.Video;
import com.belviza.tvmall.manager.BannerManager;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.manager.HistoryManager;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.util.AppInitializer;
import com.belviza.tvmall.util.ScreenUtil;
import com.belviza.tvmall.util.ViewScaler;
import com.belviza.tvmall.widget.BannerView;
import com.belviza.tvmall.widget.GoodDescriptionView;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.belviza.tvmall.widget.MediaControllerView;
import com.belviza.tvmall.widget.SettingMenuView;
import com.belviza.tvmall.widget.TvMallProgressBar;
import com.belviza.tvmall.widget.gridmenu.GridMenuView;
import com.belviza.tvmall.widget.gridmenu.PlayMode;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class PlayerFragment extends BaseFragment {

    /**
     * One instance, created at class load and returned by getInstance. Its fields, such as
     * fullScreen, activeView and the timers, live as long as that instance does.
     */
    private static PlayerFragment instance = new PlayerFragment();

    /**
     * Masked corner image, cached only when the host is LauncherActivity. applyCornerBitmap
     * reapplies it when called with a null bitmap.
     */
    private Drawable cornerDrawable;

    public static PlayerFragment getInstance() {
        return instance;
    }

    /**
     * The small window reports a statistic that depends on the host activity, then asks the
     * controller to go full screen. In full screen with no related grid, description or attached
     * buy dialog showing, it opens the grid menu. It returns false only when another active view
     * or the visible grid menu blocks the menu. While one of those three overlays is up, the key
     * is swallowed.
     */
    public boolean handleSelect() {
        boolean handled = false;
        if (!fullScreen) {
            GridItem item = DelegatingGridSource.getInstance().getCurrent();
            if (getActivity() instanceof TopicActivity && item != null) {
                PlayStatistics.getInstance(context).reportAction(
                        PlayAction.ACTION_TOPIC_PLAY_TIMES, item.getTitle());
            }
            if (getActivity() instanceof LauncherActivity && item != null) {
                PlayStatistics.getInstance(context).reportClickWithParam(
                        UiClickEvent.HOME_CLICK_SMALL_WINDOW, item.getTitle());
            }
            playController.setFullScreen(true);
            handled = true;
        } else if (relatedLayout.getVisibility() != View.VISIBLE &&
                descriptionView.getVisibility() != View.VISIBLE &&
                (buyDialog == null || !buyDialog.isAdded())) {

            // Leaving handled false here lets the caller see the key as unconsumed when another
            // overlay already owns input.
            if (activeView == null &&
                    gridMenu.getVisibility() != View.VISIBLE) {
                PlayStatistics.getInstance(context).reportViewShown(
                        PlayerViewEvent.PLAYER_SHOW_MENU_VIEW);
                boolean favorite;
                GridItem item = DelegatingGridSource.getInstance().getCurrent();
                if (item != null) {
                    favorite = FavoriteManager.getInstance().isFavorite(item.getId());
                } else {
                    favorite = false;
                }
                // The menu is reloaded only when the stored favorite state differs from what it
                // shows, for example after the item was favorited from somewhere else.
                if (favorite != gridMenu.isFavorite()) {
                    gridMenu.setFavorite(favorite);
                    gridMenu.reload();
                }
                gridMenu.setVisibility(View.VISIBLE);
                // Selecting entry 0 and taking focus lets D-pad navigation start at the first
                // entry. Setting activeView then makes the other show methods refuse to open.
                gridMenu.setSelection(0);
                gridMenu.requestFocusFromTouch();
                activeView = gridMenu;
                handled = true;
            }
        } else {
            handled = true;
        }
        return handled;
    }
    /**
     * Created lazily by showBuyDialog and reused. handleSelect treats an attached dialog as an
     * open overlay.
     */
    private BuyDialogFragment buyDialog;
    /**
     * Ratio of the 1920-pixel design width to the real screen width, set in setupPlayer. On a
     * 1280-wide screen it is 1.5, mapping screen pixels into design pixels.
     */
    private float scale = 1f;
    PlayController playController;
    boolean fullScreen = false;
    /**
     * Time of the first back press of a possible double-back exit. 0 means no press is pending.
     */
    private long backPressTime = 0;
    long guideShownTime;
    /**
     * Small-window size in pixels that resizeView uses when not full screen, roughly 16:9.
     */
    int baseHeight = 420, baseWidth = 746;
    /**
     * Set by initScaleAnimation from dimension ratios. These factors enlarge a focused product
     * tile and size its shadow.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    Animation scaleAnimation = null;
    Handler handler = new Handler();
    /**
     * Created on first use by the reset-timer methods and reused, so removeCallbacks can cancel
     * the pending instance before a new post.
     */
    private Runnable hideSettingTask;
    private Runnable hideRelatedTask;

    boolean restarted;
    /**
     * Set only when pauseIfPlaying actually stopped playback, so resumeIfPaused restarts only what
     * it stopped.
     */
    private boolean pausedByUser = false;

    boolean guideShown = false;
    int selectedIndex = -1;

    private BaseVideoView videoView;
    public GestureDetector gestureDetector;
    ImageView cornerImage;
    TvMallProgressBar progressBar;
    SettingMenuView settingMenu;
    GridMenuView gridMenu;
    /**
     * activeView is the overlay that currently owns input: the setting menu, grid menu or
     * controller, and null when none does. Most show methods open only while it is null, and
     * handleBack hides it.
     */
    View relatedLayout, relatedAnimView, guideView, activeView;
    SimpleDraweeView bottomTipImage;
    BannerView bottomBanner;

    HorizontalScrollGridView productGrid;
    MediaControllerView controllerView;
    ProductAdapter productAdapter;
    /**
     * Child option lists for the setting menu. Entry 1 has no list.
     */
    String[][] menuItems;
    GoodDescriptionView descriptionView;
    ShadowImageView shadowView;
    TextView guideTitle, playSetLabel;

    /**
     * The view is inflated without a parent, so it gets no layout params from container. bindViews
     * must fill the view fields before setupPlayer wires listeners onto them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // OK or a tap on the container (the focused home or topic window) selects the player.
        if (container != null) {
            container.setOnClickListener(new PlayerClickListener(this));
        }
        View view = inflater.inflate(R.layout.fragment_player, null);
        bindViews(view);
        setupPlayer();
        return view;
    }

    /**
     * Playback is restarted before the base class's prepare runs.
     */
    @Override
    public void onPrepare() {
        restartPlayer();
        super.onPrepare();
    }

    /**
     * onAttach runs before onCreateView, so a VideoActivity host is already full screen when
     * setupPlayer checks the flag.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VideoActivity) {
            fullScreen = true;
        }
    }

    /**
     * Paints the corner image with the piece of a background bitmap that lies behind the player's
     * parent. The bitmap is first scaled to 1920x1080 so it shares design coordinates with the
     * scaled on-screen position. The crop is passed to BitmapUtil.applyCornerMask with 15 and
     * SRC_OUT. In the launcher, a null bitmap reapplies the cached drawable. The method returns
     * early when the image is unmeasured, the parent is not at positive coordinates, or the crop
     * would fall outside the bitmap. The input bitmap is recycled at the end, so callers must not
     * reuse it.
     */
    public void applyCornerBitmap(Bitmap cornerBitmap) {
        if (getActivity() instanceof LauncherActivity
                && cornerDrawable != null && cornerBitmap == null) {

            setCornerBackground(cornerDrawable);
        } else if (cornerBitmap != null) {
            // Crop size in design pixels. A 746-wide corner view on a 1280-wide screen with scale
            // 1.5 gives 1119.
            int width = (int) (cornerImage.getWidth() * scale);
            int height = (int) (cornerImage.getHeight() * scale);
            if (width <= 0 || height <= 0) {
                return;
            }
            int[] location = getCornerLocation();
            // location is null when the view is not attached to a parent. Zero coordinates are
            // skipped as well.
            if (location != null && location[0] > 0 && location[1] > 0) {
                // Factors that stretch the background to 1920x1080. A 960x540 bitmap gets 2 on
                // both axes. An exact 1920x1080 bitmap is used as is.
                float scaleX = 1920.0f / (float) cornerBitmap.getWidth(),
                        scaleY = 1080.0f / (float) cornerBitmap.getHeight();
                Bitmap scaledBitmap;
                if ((scaleX == 1.0f && scaleY == 1.0f)) {
                    scaledBitmap = cornerBitmap;
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    scaledBitmap = Bitmap.createBitmap(cornerBitmap, 0, 0,
                            cornerBitmap.getWidth(), cornerBitmap.getHeight(),
                            matrix, true);

                }

                // Bitmap.createBitmap throws IllegalArgumentException when the crop exceeds the
                // source, so the method returns instead. Example: a parent at (100, 200) with
                // scale 1.5 starts at (150, 300), and 150 + 1119 = 1269 fits within 1920.
                if (location[0] * scale + width > scaledBitmap.getWidth() ||
                        location[1] * scale + height > scaledBitmap.getHeight()) {
                    return;
                }
                Logger.debug("PlayerFragment", "corner location:" + location[0] + ","
                        + location[1] + "," + width + "," + height + "," +
                        scaledBitmap.getWidth() + "," + scaledBitmap.getHeight());
                Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap,
                        (int) (location[0] * scale),
                        (int) (location[1] * scale), width, height);
                Bitmap processedBitmap = BitmapUtil.applyCornerMask(croppedBitmap,
                        15,
                        PorterDuff.Mode.SRC_OUT);
                BitmapDrawable maskedDrawable = new BitmapDrawable(
                        context.getResources(), processedBitmap);
                setCornerBackground(maskedDrawable);
                if (getActivity() instanceof LauncherActivity) {
                    cornerDrawable = maskedDrawable;
                }
                // When no scaling was needed, scaledBitmap is cornerBitmap. The isRecycled check
                // on the second recycle then skips the already-recycled bitmap.
                if (!scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }

                if (!cornerBitmap.isRecycled()) {
                    cornerBitmap.recycle();
                }
            }
        }
    }

    /**
     * Outside VideoActivity, a PlayerLayoutTask is posted to the view's queue, so it runs after
     * this callback returns rather than immediately.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("PlayerFragment", "onViewCreated");
        if (!(getActivity() instanceof VideoActivity)) {
            view.post(new PlayerLayoutTask(this, view));
        }
    }

    private void setupPlayer() {

        // Computed first because applyCornerBitmap depends on it. A 1280-pixel screen gives 1.5.
        scale = 1920.0f / ScreenUtil.getScreenWidth(getActivity());
        refreshGridMenu();
        playController = new PlayController(context, videoView);
        playController.setObserver(new PlayerCallbackImpl(this));
        // A player made full screen by its host (VideoActivity) tells the controller, whose error
        // dialog needs it.
        if (fullScreen) {
            playController.setFullScreen(true);
        }
        controllerView.setPlayController(playController);
        controllerView.setOnHideSelfListener(new MenuDismissListener(this));
        settingMenu.setOnItemClickListener(new SettingChangeListener(this));
        settingMenu.setOnItemChangeListener(new SettingValueProvider(this));

        gestureDetector = new GestureDetector(context, new PlayerGestureListener(this));

        videoView.setOnTouchListener(new PlayerTouchListener(this));
        videoView.setOnClickListener(new PlayerClickListener(this));

        // While the setting or grid menu is shown, every key is consumed here. With the controller
        // shown in full screen, Settings or Menu opens the setting menu over it. Any other key
        // falls through to the arrow handling, which only reacts to key-down events in full
        // screen.
        videoView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (settingMenu.isShown()) {
                    return true;
                } else if (gridMenu.isShown()) {
                    return true;
                } else if (controllerView.isShown()) {
                    if (fullScreen &&
                            (keyCode == KeyEvent.KEYCODE_SETTINGS ||
                                    keyCode == KeyEvent.KEYCODE_MENU)) {
                        settingMenu.setVisibility(View.VISIBLE);
                        resetSettingTimer();
                        activeView = settingMenu;
                        return true;
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
                        handled = showProgressBar();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
                        handled = showProgressBar();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
                        handled = showIntroduction();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (fullScreen && event.getAction() == KeyEvent.ACTION_DOWN) {
                        handled = showRelatedProducts();
                    }
                }

                return handled;
            }

        });

        menuItems = new String[][]{
                getResources()
                        .getStringArray(R.array.setting_child_display), null,
                getResources()
                        .getStringArray(R.array.setting_child_play),
                getResources()
                        .getStringArray(R.array.setting_child_feedback)
        };

        productGrid.setOnItemSelectedListener(new GalleryItemSelectListener(this));
        productGrid.setOnItemClickListener(new GridItemClickListener(this));
        productGrid.setOnFocusChangeListener(new FocusChangeListener(this));

        descriptionView.setBuyButtonOnClickListener(new ActionClickListener(this));

        // In the launcher, the first home item of category 0 becomes current, and HomePageManager
        // becomes the delegating source. This must happen before the getItems call below, which
        // reads from that source.
        if (getActivity() instanceof LauncherActivity) {
            GridItem item = HomePageManager.getInstance().getFirstItem();
            HomePageManager.getInstance().selectCategory(0);
            HomePageManager.getInstance().setCurrent(item);
            DelegatingGridSource.getInstance().setSource(HomePageManager.getInstance());
            if (item != null) {

                // The item type chooses how playback starts and which PlayMode the grid menu
                // shows. Type 1 plays the Video it carries and resumes. Type 4 plays by id. Type 2
                // goes through playLunbo. Any other type starts nothing.
                if (item.getType() == 1) {
                    playController.playVideo(item.getVideo());
                    playController.resume();
                    gridMenu.setPlayMode(PlayMode.LIVE).reload();
                } else if (item.getType() == 4) {
                    playController.playVideoById(item.getId());
                    gridMenu.setPlayMode(PlayMode.DIANBO).reload();
                } else if (item.getType() == 2) {
                    playController.playLunbo(item.getId());
                    gridMenu.setPlayMode(PlayMode.LUNBO).reload();
                }

            }
        }
        // Fills the related-product grid from the current source, with the current item selected.
        // In the launcher, this follows the source change above.
        setProductList(DelegatingGridSource.getInstance().getItems(null));
        // The guide appears only in VideoActivity. While it is visible, onKeyDown accepts only
        // Back, Escape and Home.
        if (getActivity() instanceof VideoActivity) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }

    }

    /**
     * Posted 10 s after each start to count the play; the hint task hides the play-set label.
     */
    Runnable playTimesTask = new PlayTimesReporter(this);

    Runnable hidePlayHintTask = new PlayHintHideRunnable(this);

    /**
     * When the play-set label is visible, every key goes to handleSelectKey and is reported
     * consumed. Otherwise a key is ignored but still reported handled when any of these holds: the
     * guide is visible, there is no current video, or the current video is unprepared. Back,
     * Escape and Home pass all three checks. Menu also passes the unprepared check. An accepted
     * key is dispatched, and unmatched keys, including Home, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        Logger.debug("PlayerFragment", "onKeyDown");
        if (playSetLabel.getVisibility() == View.VISIBLE) {
            handleSelectKey(keyCode);
        } else if ((guideView.getVisibility() != View.VISIBLE ||
                keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE
                || keyCode == KeyEvent.KEYCODE_HOME)
                && (playController.getCurrentVideo() != null ||
                keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE
                || keyCode == KeyEvent.KEYCODE_HOME)
                && (playController.getCurrentVideo() == null ||
                playController.isPrepared() || keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_HOME ||
                keyCode == KeyEvent.KEYCODE_MENU)) {
            // Accepted keys keep open overlays alive. Each timer posts only while its overlay is
            // visible.
            resetSettingTimer();
            resetRelatedTimer();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    handled = handleBack();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    handled = handleSelect();
                    break;
                case KeyEvent.KEYCODE_MENU:
                    handled = showSettingMenu();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    handled = showIntroduction();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = showRelatedProducts();
                    break;
                default:
                    handled = false;
            }
        }
        return handled;

    }

    /**
     * When the related grid, grid menu or description is visible, the key is swallowed with no
     * change. Otherwise the menu opens only in full screen with no active view. PlayerFocusTask is
     * posted so it runs after the menu has become visible.
     */
    private boolean showSettingMenu() {
        boolean handled = false;

        if (relatedLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (gridMenu.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (descriptionView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (fullScreen && activeView == null) {
            PlayStatistics.getInstance(context).reportViewShown(
                    PlayerViewEvent.PLAYER_SHOW_SETTING_VIEW);
            settingMenu.setVisibility(View.VISIBLE);
            settingMenu.post(new PlayerFocusTask(this));
            activeView = settingMenu;
            resetSettingTimer();
            handled = true;
        }
        return handled;
    }

    /**
     * Down opens the related grid only in full screen with no active view and the grid hidden. Any
     * other open overlay swallows the key. With the controller active, it returns false.
     */
    private boolean showRelatedProducts() {
        boolean handled = false;
        if (fullScreen) {
            if (settingMenu.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (descriptionView.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (gridMenu.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (activeView == null && relatedLayout.getVisibility() != View.VISIBLE) {
                PlayStatistics.getInstance(context).reportViewShown(
                        PlayerViewEvent.PLAYER_SHOW_RELATED_VIEW);
                // Showing the grid before resetRelatedTimer matters, because the timer only posts
                // while the grid is visible.
                relatedLayout.setVisibility(View.VISIBLE);
                resetRelatedTimer();
                productGrid.post(new PlayerSettingFocusTask(this));
                handled = true;
            } else if (descriptionView.getVisibility() == View.VISIBLE) {
                descriptionView.hide();
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Up works as a toggle against the related grid. If the grid is visible, it clears the grid's
     * animation and hides it. Otherwise it shows the current video's description. It returns true
     * even when there is no current video to describe.
     */
    private boolean showIntroduction() {
        boolean handled = false;
        if (fullScreen) {
            if (settingMenu.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (gridMenu.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (relatedLayout.getVisibility() == View.VISIBLE) {
                if (relatedAnimView != null) {
                    relatedAnimView.clearAnimation();
                }
                relatedLayout.setVisibility(View.GONE);
                handled = true;
            } else if (activeView == null && descriptionView.getVisibility() != View.VISIBLE) {
                Video video = playController.getCurrentVideo();
                if (video != null) {
                    PlayStatistics.getInstance(context).reportViewShown(
                            PlayerViewEvent.PLAYER_SHOW_INTRUDUCTION_VIEW);
                    descriptionView.show(video.getInfo());
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Any non-null view and event counts as handled, but only key-down scales the view, by scaleX
     * and scaleY of its current size, and enlarges the shadow. Key-up is consumed without change.
     */
    boolean animateFocus(View view, KeyEvent event) {
        boolean handled = false;

        if (view != null && event != null) {
            handled = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ViewScaler.scaleToSize(view, view.getWidth() * scaleX,
                        view.getHeight() * scaleY);
                ViewScaler.scaleUp(shadowView);
            }
        }
        return handled;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setCurrentIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Linear search of the source's items for the current item's id. It returns 0 when there is no
     * current item, the id is empty, the list is null or nothing matches, so 0 also means not
     * found.
     */
    final int getSelectedIndex() {
        GridItem current = DelegatingGridSource.getInstance().getCurrent();
        int result = 0;
        if (current != null && !TextUtils.isEmpty(current.getId())) {
            List<GridItem> items = DelegatingGridSource.getInstance().getItems(null);
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    GridItem item = items.get(i);
                    if (item != null && current.getId().equals(item.getId())) {
                        result = i;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Releasing left or right in full screen calls showProgressBar again. It reports handled even
     * when nothing opened.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (fullScreen &&
                (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            showProgressBar();
            handled = true;
        }
        return handled;
    }

    /**
     * Reposts the hide task 6 s ahead, removing any pending copy first so only one is queued. When
     * the grid is hidden, it does nothing and leaves an earlier post in place.
     */
    private void resetRelatedTimer() {
        if (relatedLayout.getVisibility() == View.VISIBLE) {
            if (hideRelatedTask == null) {
                hideRelatedTask = new HideMenuRunnable(this);
            }
            handler.removeCallbacks(hideRelatedTask);
            handler.postDelayed(hideRelatedTask, 6000);
        }
    }

    /**
     * Same pattern as resetRelatedTimer, with a 10 s delay for the setting menu.
     */
    final void resetSettingTimer() {
        if (settingMenu.getVisibility() == View.VISIBLE) {
            if (hideSettingTask == null) {
                hideSettingTask = new HideSettingRunnable(this);
            }

            handler.removeCallbacks(hideSettingTask);
            handler.postDelayed(hideSettingTask, 10000);
        }
    }

    /**
     * A visible related grid or description swallows the key. The controller opens only in full
     * screen, with no active view, while it is hidden and the current video exists with a type
     * other than 1.
     */
    final boolean showProgressBar() {
        boolean handled = false;
        if (relatedLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (descriptionView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (fullScreen && activeView == null) {
            if (controllerView.getVisibility() != View.VISIBLE &&
                    playController.getCurrentVideo() != null &&
                    playController.getCurrentVideo().getType() != 1) {
                PlayStatistics.getInstance(context).reportViewShown(
                        PlayerViewEvent.PLAYER_SHOW_PROGRESS_VIEW);
                controllerView.show();
                activeView = controllerView;
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Back closes one layer at a time, in this priority: description, related grid, active
     * overlay, then leaving full screen. In the small window it returns false, so the host handles
     * Back.
     */
    private boolean handleBack() {
        boolean handled = false;
        if (fullScreen) {
            if (descriptionView.getVisibility() == View.VISIBLE) {
                descriptionView.hide();
                handled = true;
            } else if (relatedLayout.getVisibility() == View.VISIBLE) {
                if (relatedAnimView != null) {
                    relatedAnimView.clearAnimation();
                }
                relatedLayout.setVisibility(View.INVISIBLE);
                handled = true;
            } else if (activeView != null &&
                    activeView.getVisibility() == View.VISIBLE) {

                // The controller is hidden through its own hide(), and activeView is not cleared
                // on this path.
                if (activeView == controllerView) {
                    controllerView.hide();
                    handled = true;
                } else {
                    activeView.setVisibility(View.INVISIBLE);
                    activeView = null;
                    handled = true;
                }
            } else {
                // In a topic page one Back returns to the small window. Elsewhere two presses are
                // required.
                if (getActivity() instanceof TopicActivity) {
                    playController.setFullScreen(false);
                } else {
                    handleDoubleBackExit();
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Two presses within 3000 ms exit. Example: a press at t=0 shows the toast, and a press at
     * t=2500 exits. A press at t=3500 would instead show the toast again and restart the window
     * from 3500. Resetting the time to 0 after an exit makes the next press start fresh.
     */
    private void handleDoubleBackExit() {
        long now = System.currentTimeMillis();
        if (now - backPressTime < 3000) {
            backPressTime = 0;
            exitPlayer();
        } else {
            Toast.makeText(context, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
            backPressTime = System.currentTimeMillis();
        }
    }

    /**
     * The null check makes a call before onCreateView do nothing. The controller view is refreshed
     * before playback restarts.
     */
    private void restartPlayer() {
        if (videoView != null) {
            controllerView.refreshAndSchedule();
            playController.restart();
        }
    }

    /**
     * In the launcher, exit means returning to the small window. Other hosts clear the flag and
     * finish the activity.
     */
    final void exitPlayer() {
        if (getActivity() instanceof LauncherActivity) {
            playController.setFullScreen(false);
        } else {
            fullScreen = false;
            getActivity().finish();
        }
    }

    /**
     * The factors are the ratio of two dimension resources per axis. The animation grows from the
     * view's center over 200 ms, and setFillAfter keeps the enlarged size after it ends.
     */
    private void initScaleAnimation() {
        scaleX = getResources().getDimension(R.dimen.p_420) /
                getResources().getDimension(R.dimen.p_371);
        scaleY = getResources().getDimension(R.dimen.p_254) /
                getResources().getDimension(R.dimen.p_214);
        scaleAnimation = new ScaleAnimation(
                1f, scaleX, 1f, scaleY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDetachWallpaper(true);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
    }

    /**
     * The x coordinate comes from the grid's pending scroll target, not the view's current spot,
     * so the shadow lands where the tile will be. The scale adds 66 pixels beyond the focused
     * size. Example: scaleX 1.2 on a 330-wide view gives 1.2 + 66/330 = 1.4.
     */
    void moveShadow(View view) {
        if (view != null) {
            int startX = productGrid.getWillScrollToXOnScreen();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float scaleWidth = scaleX + 66 / (float) view.getWidth();
            float scaleHeight = scaleY + 66 / (float) view.getHeight();
            ViewDesc destination = new ViewDesc(startX, location[1],
                    view.getWidth(), view.getHeight(), scaleWidth, scaleHeight);
            shadowView.setDestination(destination);
        }

    }

    /**
     * Must run before setupPlayer. Besides looking up views, it sets the grid's padding and key
     * listener and builds the scale animation that sets scaleX and scaleY.
     */
    private void bindViews(View view) {
        videoView = findView(
                view, R.id.vv_player);
        progressBar = findView(
                view, R.id.pb_player_progress);
        cornerImage = findView(
                view, R.id.iv_player_corner);
        settingMenu = findView(view,
                R.id.smv_player_setting_menu);
        gridMenu =
                findView(view, R.id.gmv_player_grid_menu);
        descriptionView =
                findView(view, R.id.gdv_player_description);
        gridMenu.setOnGridItemClickListener(new GridMenuSelectListener(this));

        controllerView = findView(
                view, R.id.mcv_player_controller);

        bottomTipImage =
                findView(
                        view, R.id.sdv_player_bottom_tip);
        bottomBanner =
                findView(
                        view, R.id.bv_player_bottom_banner);
        relatedLayout = findView(
                view, R.id.relative_player_associated_product_layout);
        productGrid =
                findView(
                        view, R.id.hsgv_associated_product);
        shadowView = findView(view, R.id.iv_player_shadow);
        guideView = findView(view, R.id.relative_player_guide);
        guideTitle = findView(view, R.id.tv_player_guide_title);
        playSetLabel = findView(view, R.id.tv_video_play_set);

        // product grid
        int left = (int) getResources().getDimension(R.dimen.p_48),
                right = (int) getResources().getDimension(R.dimen.p_48),
                top = (int) getResources().getDimension(R.dimen.p_50),
                bottom = 0;
        productGrid.setGridPadding(left, top, right, bottom);
        productGrid.setMiddlePosition(2);
        productGrid.setOnKeyListener(new DirectionKeyListener(this));

        initScaleAnimation();
    }

    /**
     * Unlike handleSelect, this always reloads the menu. An item with an empty id counts as not
     * favorite.
     */
    final void refreshGridMenu() {
        GridItem item = DelegatingGridSource.getInstance().getCurrent();
        boolean favorite;
        if (item != null && !TextUtils.isEmpty(item.getId())) {
            favorite = FavoriteManager.getInstance().isFavorite(item.getId());
        } else {
            favorite = false;
        }
        gridMenu.setFavorite(favorite);
        gridMenu.reload();
    }

    /**
     * Screen coordinates of the container holding this fragment's view. Returns null when the view
     * is not created or has no parent.
     */
    private int[] getCornerLocation() {
        int[] result = null;
        if (getView() != null && getView().getParent() != null) {
            ViewGroup parentView = (ViewGroup) getView().getParent();
            result = new int[2];
            parentView.getLocationOnScreen(result);
        }
        return result;
    }

    /**
     * A tip image takes priority over the banner. If neither is flagged, because showImg is false
     * and there is no banner info, both views keep their current visibility. Loading the banner
     * requires a current item in the source.
     */
    void showDescription(GoodDescription info) {
        if (info != null) {
            if (info.showImg()) {
                bottomTipImage.setVisibility(View.VISIBLE);
                bottomBanner.setVisibility(View.GONE);
            } else {
                if (info.getBannerInfo() != null) {
                    bottomBanner.setVisibility(View.VISIBLE);
                    bottomTipImage.setVisibility(View.GONE);
                }
            }
            if (info.showBanner()) {
                BannerManager.getInstance().loadBanner(context,
                        DelegatingGridSource.getInstance().getCurrent().getId(), new CouponCallbackImpl(this));

            }
        }
    }

    /**
     * Handles action strings from the grid menu. Play-or-pause flips the state and reloads the
     * menu so it shows the new state. Favorite leaves the menu open. Discount and information
     * close the menu and clear activeView so other overlays can open.
     */
    void handleAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "play_or_pause":
                    if (!playController.isPaused()) {
                        playController.pause();
                    } else {
                        playController.resume();
                    }
                    gridMenu.reload();
                    break;
                case "favorite":
                    toggleFavorite();
                    break;
                case "discount":
                    if (DelegatingGridSource.getInstance().getCurrent() != null) {
                        PlayStatistics.getInstance(context).reportClickWithParam(UiClickEvent.DISCOUNT_CLICK,
                                DelegatingGridSource.getInstance().getCurrent().getTitle());
                    }
                    showBuyDialog();
                    gridMenu.setVisibility(View.GONE);
                    activeView = null;
                    break;
                case "information":
                    Video video = playController.getCurrentVideo();
                    if (video != null) {
                        descriptionView.show(video.getInfo());
                    }
                    gridMenu.setVisibility(View.GONE);
                    activeView = null;
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * With no current item, tracking is not started.
     */
    final void startHistoryTrack() {
        GridItem currentItem = DelegatingGridSource.getInstance().getCurrent();
        if (currentItem != null) {
            HistoryManager.getInstance().startTrack(currentItem.getId());
        }
    }

    final void stopHistoryTrack() {
        HistoryManager.getInstance().stopTrack();
    }

    /**
     * Requests the opposite of the menu's state. The menu changes only when FavoriteCallbackImpl
     * sees the stored state change.
     */
    private void toggleFavorite() {
        // The request is skipped when there is no current item or its id is empty.
        boolean favorite = gridMenu.isFavorite();
        GridItem item = DelegatingGridSource.getInstance().getCurrent();

        if (item != null && !TextUtils.isEmpty(item.getId()))
            FavoriteManager.getInstance()
                    .setFavorite(item.getId(), !favorite, new FavoriteCallbackImpl(this), context);
    }

    /**
     * The dialog instance is created before the video check, so a failed attempt still keeps it.
     * The banner's image and code are preferred. Otherwise the video's coupon image is passed with
     * no CODE. Nothing is shown without a current video and its info.
     */
    final void showBuyDialog() {
        if (buyDialog == null) {
            buyDialog = new BuyDialogFragment();
        }
        Bundle bundle = new Bundle();
        if (playController.getCurrentVideo() == null ||
                playController.getCurrentVideo().getInfo() == null) {
            return;
        }
        BannerManager bannerManager = BannerManager.getInstance();
        if (bannerManager.getBannerInfo() != null &&
                !TextUtils.isEmpty(bannerManager.getBannerInfo().getImgUrl())) {
            bundle.putString("IMAGE_URL",
                    bannerManager.getBannerInfo().getImgUrl());
            bundle.putString("CODE",
                    bannerManager.getBannerInfo().getCode());
        } else {
            bundle.putString("IMAGE_URL",
                    playController.getCurrentVideo().getInfo().getCoupon());
        }

        buyDialog.setArguments(bundle);
        buyDialog.show(getFragmentManager(), "BuyDialogFragment");
    }

    /**
     * The position is saved before stopping, so the later restart can continue from it. Nothing
     * happens unless the player is playing.
     */
    public void pauseIfPlaying() {
        if (playController.isPlaying()) {
            playController.savePosition();
            playController.stopPlayback();
            pausedByUser = true;
        }
    }

    /**
     * The flag is cleared first, so a second call does nothing.
     */
    public void resumeIfPaused() {
        if (pausedByUser) {
            pausedByUser = false;
            playController.restart();
        }
    }

    /**
     * Only type 1 stops the current playback before starting. Unlike setupPlayer, this leaves the
     * grid menu's play mode unchanged. Null items and other types are ignored.
     */
    void playGridItem(GridItem next) {
        if (next != null) {
            if (next.getType() == 1) {
                playController.stopPlayback();
                playController.playVideo(next.getVideo());
                playController.resume();
            } else if (next.getType() == 2) {
                playController.playLunbo(next.getId());
            } else if (next.getType() == 4) {
                playController.playVideoById(next.getId());
            }
        }
    }

    /**
     * Back hides the label but leaves the hint task posted. Enter or Center seeks to 0 when the
     * configured play mode is 0, and to the highlight start otherwise, which needs a current video
     * with info. It then reports the start mode, hides the label and cancels the hint task. Other
     * keys change nothing.
     */
    void handleSelectKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playSetLabel.setVisibility(View.GONE);
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (AppConfig.getInstance(context).getPlayMode() == 0) {
                playController.seekTo(0);
                PlayStatistics.getInstance(context).reportWatchMode(
                        WatchStartMode.TRUE_WATCH_FORM_BEGINNING);
            } else {
                playController.seekTo(playController.getCurrentVideo().getInfo().getWonderfulStart());
                PlayStatistics.getInstance(context).reportWatchMode(
                        WatchStartMode.TRUE_WATCH_FORM_HIGHLIGHT);
            }
            playSetLabel.setVisibility(View.GONE);
            handler.removeCallbacks(hidePlayHintTask);
        }
    }

    /**
     * The work is posted to the setting menu's queue instead of running inline. A null video is
     * ignored.
     */
    void updateVideo(final Video video) {
        if (video != null) {
            settingMenu.post(new PlayerDefinitionTask(this, video));
        }

    }

    /**
     * The adapter's highlight and the grid's selection both point at the current item. A null list
     * leaves the old adapter in place.
     */
    private void setProductList(List<GridItem> items) {
        if (items != null) {
            productAdapter = new ProductAdapter(context,
                    items);
            productAdapter.setSelectedPosition(getSelectedIndex());
            productGrid.setAdapter(productAdapter);
            productGrid.setSelection(getSelectedIndex());

        }
    }

    /**
     * Visibility is changed only when the view is not already GONE.
     */
    final void hideBanners() {
        if (bottomTipImage.getVisibility() != View.GONE) {
            bottomTipImage.setVisibility(View.GONE);
        }
        if (bottomBanner.getVisibility() != View.GONE) {
            bottomBanner.setVisibility(View.GONE);
        }
    }

    /**
     * width and height are in 1920x1080 design units. Full screen scales them against the screen,
     * and the small window against 746x420. Integer math multiplies before dividing. Example: a
     * 1920x244 banner is 1280x162 on a 1280x720 screen, and 746x94 in the small window. A zero or
     * negative size leaves that dimension unchanged.
     */
    private void resizeView(boolean fullScreen, View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int baseWidth = ScreenUtil.getScreenWidth(getActivity());
        // A reported screen height of 672 is treated as 720 here and again below.
        int baseHeight = ScreenUtil.getScreenHeight(getActivity()) == 672 ? 720 :
                ScreenUtil.getScreenHeight(getActivity());
        if (width > 0) {
            layoutParams.width = (!fullScreen ? this.baseWidth : baseWidth) * width / 1920;
        }
        if (height > 0) {
            layoutParams.height = (fullScreen ? baseHeight : this.baseHeight) * height / 1080;
        }
        view.setLayoutParams(layoutParams);
        // The bottom banner also updates AppInitializer's size. Full screen uses the screen size
        // and unregisters the banner. The small window uses the banner width with a 16:9 height,
        // so 746 gives 746*9/16 = 419, and registers it.
        if (view == bottomBanner) {
            if (fullScreen) {
                AppInitializer.getInstance().setHeight(
                        ScreenUtil.getScreenHeight(getActivity()) == 672 ? 720.0f : ScreenUtil.getScreenHeight(getActivity()));
                AppInitializer.getInstance().setWidth((float) ScreenUtil.getScreenWidth(getActivity()));
                bottomBanner.unregister();
            } else {
                AppInitializer.getInstance().setHeight((float) (layoutParams.width * 9 / 16));
                AppInitializer.getInstance().setWidth((float) layoutParams.width);
                bottomBanner.register();
            }
        }
    }

    /**
     * The corner image is sized only in the small window. The progress bar keeps a 200x200 design
     * size.
     */
    final void layoutViews() {
        resizeView(fullScreen, bottomTipImage, 1920, 330);
        resizeView(fullScreen, bottomBanner, 1920, 244);
        resizeView(fullScreen, progressBar, 200, 200);

        resizeView(fullScreen, videoView, 1920, 1080);
        if (!fullScreen) {
            resizeView(fullScreen, cornerImage, 1920, 1080);
        }
    }

    /**
     * View.setBackground exists from API 16. Older versions use setBackgroundDrawable.
     */
    private void setCornerBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cornerImage.setBackground(background);
        } else {
            cornerImage.setBackgroundDrawable(background);
        }
    }

    public PlayController getPlayController() {
        return playController;
    }

    /**
     * Stops playback and clears the restarted flag.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playController.stopPlayback();
        restarted = false;
    }
}
