/*
 * Shows one category from HomePageManager as a packed grid inside a horizontal scroll view, built
 * lazily: onCreateView marks a load as pending, and loadData builds the grid only once the
 * fragment is visible. Focus, click and key events go to helper listener objects that hold this
 * fragment. The package-private updateShadow and handleEdgeKey move the shadow overlay onto an
 * item and bounce the last-column item on a right press. onPause records whether focus was inside
 * the view so that onResume can show the shadow again.
 */
package com.belviza.tvmall.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.belviza.gridbuilder.GridBuilder;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.gridbuilder.listener.OnItemFocusListener;
import com.belviza.gridbuilder.util.GridPacker;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.manager.HomePageManager;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.util.ViewScaler;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class CategoryFragment extends ViewPagerFragment {

	/**
	 * Index into HomePageManager's category list, read by buildGrid, so set it before the view is
	 * created; an index past the list size throws from List.get.
	 */
	private int categoryIndex;
	/**
	 * True from view creation until the grid has been built once, so repeated loadData calls never
	 * rebuild it.
	 */
	private boolean pendingLoad;
	HorizontalScrollView scrollView;
	RelativeLayout categoryLayout = null;
	View categoryTitle;
	private ShadowImageView shadowView;
	private boolean hasFocus = false;
	/**
	 * View to return focus to on the next onRequestFocus; cleared once used.
	 */
	View focusedView = null;
	private final OnItemFocusListener itemFocusListener = new CategoryFocusListener(
			this);
	private final OnItemClickListener itemClickListener = new CategoryItemClickListener(
			this);
	private View.OnKeyListener keyListener = new CategoryKeyListener(this);

	/**
	 * Returns without building when the category list, the chosen category or its items are null.
	 * Items go through GridPacker.pack, and every size is a dimen resource scaled by ScaleHelper.
	 */
	private void buildGrid() {
		List<HomeCategory> categories = HomePageManager.getInstance()
				.getCategories();
		if (categories == null) {
			return;
		}
		HomeCategory category = categories.get(categoryIndex);
		if (category == null) {
			return;
		}
		List<GridItem> items = category.getItems();
		if (items == null) {
			return;
		}
		items = new GridPacker(items).pack();
		ScaleHelper sh = ScaleHelper.getInstance();
		int itemWidth = sh
				.scaleWidth(getResources().getDimensionPixelSize(
						R.dimen.p_380));
		int itemHeight = sh.scaleHeight(getResources().getDimensionPixelSize(
				R.dimen.p_214));
		int margin = sh.scaleWidth(getResources().getDimensionPixelSize(
				R.dimen.p_20));
		int focusHeight = sh.scaleHeight(getResources().getDimensionPixelSize(
				R.dimen.p_20));
		int headMargin = sh.scaleWidth(getResources().getDimensionPixelSize(
				R.dimen.p_60));
		// The first margin argument uses the wider p_60 value, while the other three and the
		// spacing use p_20.
		GridBuilder.create(getActivity(), gridLayout).setItems(items).setBackgroundVisibility(View.VISIBLE)
				.setItemSize(itemWidth, itemHeight).setSpacing(margin)
				.setMargins(headMargin, margin, margin, margin)
				.setBackgroundVisibility(View.GONE)
				.setFocusScale(margin, focusHeight)
				.setOnItemFocusListener(itemFocusListener)
				.setOnItemClickListener(itemClickListener)
				.setKeyListener(keyListener).build();
	}

	@Override
	protected void loadData() {
		// Needs both a pending load and visibility; if the fragment is hidden at creation, the
		// build waits for a later loadData call made while it is visible.
		if (pendingLoad && this.visible) {
			buildGrid();
			pendingLoad = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, and the root is cast to HorizontalScrollView below, so the
		// layout's root must be that type.
		View view = inflater.inflate(R.layout.fragment_category, null);
		bindViews(view);

		pendingLoad = true;
		loadData();
		scrollView = (HorizontalScrollView) view;
		return view;
	}

	private void bindViews(View parent) {
		this.gridLayout = findView(parent, R.id.grid_category);
		categoryLayout = findView(parent, R.id.relative_category_layout);
		shadowView = findView(parent, R.id.iv_category_shadow);
		categoryTitle = gridLayout;
	}

	/**
	 * Each padding is widened by 33 px before doubling. For example, if p_20 scales to 20, the
	 * padding becomes 53 and ViewDesc receives 106 for both width and height; showLayout also
	 * passes the grid as the reference layout.
	 */
	void updateShadow(View itemView, boolean showLayout) {
		ScaleHelper sh = ScaleHelper.getInstance();
		int margin = sh.scaleWidth(getResources().getDimensionPixelSize(
				R.dimen.p_20));
		// extra room around the item for the shadow
		margin += 33;
		int focusHeight = sh.scaleHeight(getResources().getDimensionPixelSize(
				R.dimen.p_20));
		focusHeight += 33;

		ViewDesc desc = null;
		if (showLayout) {
			desc = new ViewDesc(itemView, margin * 2, focusHeight * 2,
					gridLayout);
		} else {
			desc = new ViewDesc(itemView, margin * 2, focusHeight * 2);
		}
		shadowView.setDestination(desc);
	}

	@Override
	public void onRequestFocus() {
		// With no remembered view, focus goes to the first view of row 0 when it exists; otherwise
		// the remembered view is focused and then cleared, so later requests fall back to the
		// first item.
		if (focusedView == null && gridLayout.getRowViews(0) != null
				&& gridLayout.getRowViews(0).size() > 0
				&& gridLayout.getRowViews(0).get(0) != null) {
			gridLayout.getRowViews(0).get(0).requestFocusFromTouch();
		} else if (focusedView != null) {
			focusedView.requestFocusFromTouch();
			focusedView = null;
		}
	}

	public void setCategoryIndex(int categoryIndex) {
		this.categoryIndex = categoryIndex;
	}

	/**
	 * Acts only on an item in the last column once loading has finished. Example: with 3 columns,
	 * an item in column 2 on DPAD_RIGHT animates the item and the shadow on key down and consumes
	 * the key up as well, so focus never leaves. Other keys and columns return false.
	 */
	boolean handleEdgeKey(GridItemView view, int keyCode, KeyEvent event) {
		if (view != null) {
			GridItem gridItem = view.getGridItem();
			if (gridItem != null) {
				if (gridItem.getColumn() == gridLayout.getColumnCount() - 1) {
					if (this.loaded) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (event.getAction() != KeyEvent.ACTION_DOWN) {
								return true;
							}
							ViewScaler.animateEdge(view);
							ViewScaler.animateEdge(shadowView);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	
	@Override
	public void onHide() {
		super.onHide();
		// Hides by alpha rather than visibility, so the scroll view keeps its place in the layout.
		if(scrollView != null && scrollView.getAlpha() > 0) {
			scrollView.setAlpha(0);
		}
		
	}

	@Override
	public void onShow() {
		super.onShow();
		if(scrollView != null && scrollView.getAlpha() < 1) {
			scrollView.setAlpha(1);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasFocus) {
			shadowView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// True when any view in this fragment's hierarchy holds focus at pause; a missing view
		// counts as no focus.
		hasFocus = (getView() == null ? null : getView().findFocus()) != null;
	}
}
