/*
 * Shows a product detail dialog for the item that GridItemManager reports as current. bindData
 * resets the views, fills title and prices from that GridItem, requests full details over the
 * network and fills a horizontal grid of related items. When details arrive, bindDetails fills the
 * slide view, QR code and description, and broadcasts the QR URL for the full-screen QR dialog.
 * Focus, key and click listeners drive the recommend grid, its shadow and its scale animation.
 * Clicking a type-7 item rebinds this dialog in place.
 */
package com.belviza.tvmall.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.common.log.Logger;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.RecommendGridAdapter;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.config.ApiConfig;
import com.belviza.tvmall.engine.DataCallback;
import com.belviza.tvmall.engine.DataEngine;
import com.belviza.tvmall.engine.cache.ItemCacheManager;
import com.belviza.tvmall.entity.Details;
import com.belviza.tvmall.manager.GridItemManager;
import com.belviza.tvmall.manager.GridItemStore;
import com.belviza.tvmall.stat.PageTracker;
import com.belviza.tvmall.util.ShadowAnimator;
import com.belviza.tvmall.shadow.ShadowDestination;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.widget.HorizontalScrollGridView;
import com.belviza.tvmall.widget.ScrollDrawView;
import com.belviza.tvmall.widget.SlideView.SlideBigView;
import com.belviza.tvmall.widget.SlideView.SlideScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tvgoclub.tvmall.R;

import java.math.BigDecimal;
import java.util.List;

public class DetailsDialogFragment extends BaseDialogFragment {

	/**
	 * Created lazily by getInstance and shared by every caller of it.
	 */
	private static DetailsDialogFragment sInstance;

	private TextView titleText;
	private TextView currentPriceText;
	private TextView oldPriceText;
	SimpleDraweeView qrcodeImage;
	private Button scaleQrcodeButton;
	private TextView independentInfoText;
	private TextView videoInfoText;
	SimpleDraweeView thumbnailImage;
	private RelativeLayout videoInfoParent;
	private SlideBigView bigImageScrollView;
	RelativeLayout recommendParent;
	HorizontalScrollGridView recommendGrid;
	private ShadowImageView recommendShadow;
	ShadowImageView videoShadow;
	ScrollDrawView scrollDrawView;
	SlideScrollView slideScrollView;
	View rootView;

	/**
	 * Scale factors for the selected recommend cell. They stay 1, meaning no scaling, until
	 * initViews has led to initAnimation setting them from dimension ratios.
	 */
	private float scaleX = 1;
	private float scaleY = 1;

	Animation scaleAnimation = null;

	Details details;
	RecommendGridAdapter recommendAdapter;
	GridItem gridItem;

	private AdapterView.OnItemSelectedListener itemSelectedListener = new DetailsItemSelectListener(this);

	private View.OnFocusChangeListener focusChangeListener = new DetailsFocusListener(this);
	private View.OnKeyListener keyListener = new DetailsKeyListener(this);

	/**
	 * 获取单例对象
	 */
	public static DetailsDialogFragment getInstance() {
		// The outer test skips the lock once the instance exists. The inner test stops a thread
		// that waited on the lock from creating a second instance.
		if (sInstance == null) {
			synchronized (DetailsDialogFragment.class) {
				if (sInstance == null) {
					sInstance = new DetailsDialogFragment();
				}
			}
		}
		return (DetailsDialogFragment) sInstance;
	}

	@Deprecated
	public DetailsDialogFragment() {
		super();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the layout's root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.dialog_details, null);
		// Views must exist before bindData, which writes into them.
		initViews(view);
		bindData();
		return view;
	}

	@Override
	protected void initViews(View view) {
		titleText = (TextView) findView(view, R.id.tv_details_title);
		currentPriceText = (TextView) findView(view, R.id.tv_details_current_price);
		oldPriceText = (TextView) findView(view, R.id.tv_details_old_price);
		qrcodeImage = (SimpleDraweeView) findView(view, R.id.sdv_details_qrcode);
		scaleQrcodeButton = (Button) findView(view, R.id.btn_details_scale_qrcode);
		independentInfoText = (TextView) findView(view, R.id.tv_details_independent_info);
		videoInfoParent = (RelativeLayout) findView(view, R.id.relative_details_video_info_parent);
		thumbnailImage = (SimpleDraweeView) findView(view, R.id.sdv_details_thumbnail);
		videoInfoText = (TextView) findView(view, R.id.tv_details_video_info);
		videoShadow = (ShadowImageView) findView(view, R.id.iv_details_video_shadow);
		recommendShadow = (ShadowImageView) findView(view, R.id.iv_details_recommend_shadow);
		recommendParent = (RelativeLayout) findView(view, R.id.relative_details_recommend_parent);
		recommendGrid = (HorizontalScrollGridView) findView(view, R.id.hsgv_details_recommend);
		// ScaleHelper adapts each spacing to the screen. Both spacings go through scaleWidth,
		// while the selected-item offset goes through scaleHeight.
		int horizontalSpacing = ScaleHelper.getInstance().scaleWidth((int) getResources().getDimension(R.dimen.p_48));
		int verticalSpacing = ScaleHelper.getInstance().scaleWidth((int) getResources().getDimension(R.dimen.p_48));
		int verticalSelectedOffset = ScaleHelper.getInstance().scaleHeight((int) getResources().getDimension(R.dimen.p_50));
		recommendGrid.setGridPadding(horizontalSpacing, verticalSelectedOffset, verticalSpacing, 0);
		recommendGrid.setMiddlePosition(2);
		recommendGrid.setOnItemSelectedListener(itemSelectedListener);
		recommendGrid.setOnFocusChangeListener(focusChangeListener);
		recommendGrid.setOnKeyListener(keyListener);
		recommendGrid.setOnItemClickListener(itemClickListener);
		// Strikes through the original price. bindGridItem decides whether that view is shown at
		// all.
		oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		videoInfoParent.setOnFocusChangeListener(new VideoInfoFocusListener(this));
		scaleQrcodeButton.setOnKeyListener(new QrcodeKeyListener(this));
		scaleQrcodeButton.setOnFocusChangeListener(new QrcodeFocusListener(this));
		scaleQrcodeButton.setOnClickListener(new QrcodeClickListener(this));
		videoInfoParent.setOnClickListener(new VideoInfoClickListener(this));
		slideScrollView = (SlideScrollView) findView(view, R.id.ssv_dialog_slide_scroll_view);
		slideScrollView.attachRootView(view);
		// Both inner views are taken from the slide scroll view after attachRootView, not looked
		// up in the layout.
		scrollDrawView = slideScrollView.getScrollDrawView();
		bigImageScrollView = slideScrollView.getBigImageScrollView();
		slideScrollView.setOnBottomScrollListener(new BottomScrollListener(this));
	}

	@Override
	protected void bindData() {
		// Every later step reads gridItem, so with no current item the method returns early and
		// the views keep whatever they last showed.
		gridItem = GridItemManager.getInstance().getCurrentItem();
		if (gridItem == null) {
			Logger.warn("DetailsDialogFragment", "no GridItem");
			return;
		}
		PageTracker.getInstance(context).recordTitle(gridItem.getTitle());
		// Hides the QR code and description views first, so a previous item's values are not shown
		// while new details load. bindDetails shows them again.
		resetViews();
		initAnimation();
		// loadDetails is asynchronous. Title, prices and the grid are filled right away from data
		// already held, while the detail views fill in when the callback fires.
		loadDetails();
		bindGridItem();
		// The cast tells the compiler which getItems overload receives the null argument.
		setGridItems(GridItemManager.getInstance().getItems((GridItem) null));
	}

	@Override
	public void u() {
		// After the base u() runs, focus moves to the scroll draw view so key input starts there.
		// The null check covers a call made before initViews.
		super.u();
		if (scrollDrawView != null) {
			scrollDrawView.requestFocusFromTouch();
		}
	}

	/**
	 * 重置各个view隐藏
	 */
	private void resetViews() {
		qrcodeImage.setVisibility(View.INVISIBLE);
		// The tag holds the QR URL that bindDetails stores, so it is cleared together with the
		// image.
		qrcodeImage.setTag(null);
		videoInfoParent.setVisibility(View.INVISIBLE);
		independentInfoText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// Each factor is a ratio of two dimension resources, so the cell grows in the same
		// proportion on any density. With hypothetical values 420 and 371, scaleX is 420/371 ≈
		// 1.132.
		scaleX = getResources().getDimension(R.dimen.p_420) / getResources().getDimension(R.dimen.p_371);
		scaleY = getResources().getDimension(R.dimen.p_254) / getResources().getDimension(R.dimen.p_214);

		// Pivots at 0.5 of the view's own size scale it about its center. setFillAfter keeps the
		// enlarged size after the 200 ms run instead of snapping back.
		scaleAnimation = new ScaleAnimation(1, scaleX, 1, scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDetachWallpaper(true);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
	}

	/**
	 * 绑定数据到控件
	 */
	private void bindGridItem() {
		String priceIcon = context.getResources().getString(R.string.price_icon);
		titleText.setText(gridItem.getTitle());
		// Going through String.valueOf keeps the float's short decimal form, so 19.9f becomes 19.9
		// rather than a long binary expansion. stripTrailingZeros with toPlainString then turns
		// 20.0 into 20 without scientific notation.
		BigDecimal priceValue = new BigDecimal(String.valueOf(gridItem.getDiscountPrice()));
		String price = priceValue.stripTrailingZeros().toPlainString();
		currentPriceText.setText(priceIcon + price);
		// Only an original price of exactly zero hides the old price. Any other value is shown,
		// even one below the discount price.
		if (0.0f != gridItem.getOriginalPrice()) {
			priceValue = new BigDecimal(String.valueOf(gridItem.getOriginalPrice()));
			price = priceValue.stripTrailingZeros().toPlainString();
			oldPriceText.setText(priceIcon + price);
			oldPriceText.setVisibility(View.VISIBLE);
		} else {
			oldPriceText.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定数据到控件
	 *
	 * @param details
	 *            数据详情实体
	 */
	private void bindDetails(Details details) {
		slideScrollView.initData(details.getIntroduceUrl(), details.getIntroduceHeight(), details.getIntroduceWidth());
		// Concatenating with "" turns a null URL into the text "null", so Uri.parse always
		// receives a string.
		qrcodeImage.setImageURI(Uri.parse(details.getQrCodeUrl() + ""));
		qrcodeImage.setTag(details.getQrCodeUrl());
		qrcodeImage.setVisibility(View.VISIBLE);
		// A first page-member value of 1 picks the video layout, with the thumbnail taken from the
		// grid item. An empty array or any other first value shows the description as plain text
		// instead. The length check stops index 0 being read from an empty array.
		if (details.getPageMember().length > 0 && 1 == details.getPageMember()[0]) {
			videoInfoText.setText(details.getDescription() + "");
			thumbnailImage.setImageURI(Uri.parse(gridItem.getThumbnail()));
			videoInfoParent.setVisibility(View.VISIBLE);
		} else {
			independentInfoText.setText(details.getDescription() + "");
			independentInfoText.setVisibility(View.VISIBLE);
		}
		// 发送消息 到全屏二维码界面
		Intent intent = new Intent("action_qcode");
		// The action "action_qcode" and the extra "qcode" must match what
		// QRCodeFullScreenDialogFragment registers for and reads. The broadcast goes out on every
		// successful load.
		intent.putExtra("qcode", details.getQrCodeUrl());
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 加载详情数据
	 */
	private void loadDetails() {
		DataEngine engine = new DataEngine(context);
		// A new DataEngine is built on each call, and the item id goes into the query string as
		// resourceId. The callback stores the result in details and binds it only when it is
		// non-null.
		engine.getRequest().setUrl(ApiConfig.getDetailsUrl() + "?resourceId=" + gridItem.getId());
		engine.setResultType(Details.class).setCallback(new DataCallback<Details>() {

			@Override
			public void onDataLoad(Details data) {
				details = data;
				if (details != null) {
					bindDetails(details);
				}
			}

			@Override
			public void onDataLoadFail(Error error) {
			}

		}).execute();
	}

	/**
	 * 显示推荐view
	 */
	final void showRecommend() {
		// The early return keeps the scroll runnable from being posted twice. Posting runs
		// RecommendScrollRunnable on a later turn of the UI thread's queue, after the visibility
		// change.
		if (recommendParent.getVisibility() == View.VISIBLE) {
			return;
		}
		recommendParent.setVisibility(View.VISIBLE);
		recommendGrid.post(new RecommendScrollRunnable(this));
	}

	/**
	 * 隐藏推荐view
	 */
	private void hideRecommend() {
		// isShown also requires every ancestor to be visible, so when a parent is hidden the
		// recommend view is left as it is.
		if (recommendParent.isShown()) {
			recommendParent.setVisibility(View.GONE);
		}
	}

	private void setGridItems(List<GridItem> gridItems) {
		// A null list leaves the previous adapter in place. The adapter and the grid both get the
		// current item's index, so the highlight and the selection agree.
		if (gridItems != null) {
			recommendAdapter = new RecommendGridAdapter(context, gridItems);
			recommendAdapter.setSelectedPosition(getSelectedIndex());
			recommendGrid.setAdapter(recommendAdapter);
			recommendGrid.setSelection(getSelectedIndex());
			ItemCacheManager.getInstance().cacheItems(context, gridItems);
		}
	}

	/**
	 * 获取当前选中位置
	 *
	 * @return 当前选中位置
	 */
	final int getSelectedIndex() {
		// Returns the index of the first entry whose id equals the current item's id, skipping
		// null entries. For example, ids [a, b, c] with current b give 1. The result is 0 when
		// there is no current item, its id is empty, the list is null or nothing matches.
		int selectedIndex = 0;
		GridItem selectedItem = GridItemManager.getInstance().getCurrentItem();
		if (selectedItem == null || TextUtils.isEmpty(selectedItem.getId())) {
			return selectedIndex;
		}
		List<GridItem> items = GridItemManager.getInstance().getItems((GridItem) null);
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				GridItem item = items.get(i);
				if (item == null) {
					continue;
				}
				if (selectedItem.getId().equals(item.getId())) {
					selectedIndex = i;
					break;
				}
			}
		}
		return selectedIndex;
	}

	/**
	 * 类型为7时在当前页重新加载详情，否则启动视频播放
	 */
	private void onGridItemClick(GridItem item) {
		// Order matters: the item is stored, the store becomes the manager's source, then bindData
		// reads it back as the current item.
		if (item.getType() == 7) {
			GridItemStore.getInstance().setItem(item);
			GridItemManager.getInstance().setSource(GridItemStore.getInstance());
			bindData();
		} else {
			Intent intent = new Intent(l(), VideoActivity.class);
			// putExtra has overloads only for Parcelable or Serializable objects here, so GridItem
			// must implement one of them.
			intent.putExtra("GRID_ITEM", item);
			intent.putExtra("launcher_user", 0);
			startActivity(intent);
		}
		// The recommend grid is hidden in both branches.
		hideRecommend();
	}

	final void showShadow() {
		Logger.debug("DetailsDialogFragment", "showShadow");
		// Size and y position come from the inner GridView's selected cell. The x position comes
		// from where the grid will scroll to, so the shadow targets the cell's final place rather
		// than its current one.
		View selectedView = recommendGrid.getGridView().getSelectedView();
		if (selectedView != null) {
			int[] location = new int[2];
			selectedView.getLocationOnScreen(location);
			int x = recommendGrid.getWillScrollToXOnScreen();
			// Adds 66 pixels as a fraction of the cell size, so the shadow extends past the
			// enlarged cell. For example, scaleX 1.13 on a 330-pixel cell gives 1.13 + 66/330 =
			// 1.33. The float cast prevents integer division, which would give 0 for any cell
			// wider than 66.
			float scaleX1 = scaleX + 66 / (float) selectedView.getWidth();
			float scaleY1 = scaleY + 66 / (float) selectedView.getHeight();
			ShadowDestination destination = new ShadowDestination(x, location[1], selectedView.getWidth(),
					selectedView.getHeight(), scaleX1, scaleY1);
			recommendShadow.setDestination(destination);
		}
	}

	final void animateSelectedView() {
		View selectedView = recommendGrid.getSelectedView();
		if (selectedView != null) {
			// Target size is the cell's width and height times scaleX and scaleY. Nothing happens
			// when no cell is selected.
			ShadowAnimator.scaleView(selectedView, selectedView.getWidth() * scaleX, selectedView.getHeight() * scaleY);
			ShadowAnimator.animateShadow(recommendShadow);
		}
	}

	/**
	 * Field initializers run during construction and initViews runs later, so this listener is
	 * already set when initViews attaches it. Adapter items that are not GridItem are ignored.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object object = parent.getAdapter().getItem(position);
			if (object instanceof GridItem) {
				onGridItemClick((GridItem) object);
			}
		}
	};
}
