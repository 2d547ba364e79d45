/*
 * History grid built lazily from items given through setGridItems, reusing the fragment_favorite
 * layout that bindGrid needs, with debug logging on each load attempt. Left from the first column
 * and right from the last column ask a host LifecycleListener, if the activity implements it, for
 * the previous or next page.
 */
package com.belviza.tvmall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.log.Logger;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemFocusListener;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.tvmall.e.LifecycleListener;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class HistoryFragment extends GridLayoutFragment {
	
	private boolean pendingLoad;
	int selectedIndex;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	private void initListeners() {
		// Created before the first loadData so loadGrid hands these listeners to the builder.
		itemFocusListener = new HistoryItemFocusListener(this);
		itemClickListener = new HistoryItemClickListener(this);
	}

	@Override
	protected void loadData() {
		Logger.debug("HistoryFragment", "lazyLoad");
		// Logs on every call, but builds only on the first call made while visible.
		if(pendingLoad && this.visible) {
			loadGrid();
			pendingLoad = false;
		}
	}

	@Override
	protected List<GridItem> getGridItems() {
		Logger.debug("HistoryFragment", "getGridLayoutData" );
		if(gridItems != null) {
			Logger.debug("HistoryFragment", "mGridItems" + gridItems.size());
		}
		return gridItems;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite, null);
		bindGrid(view);
		
		initListeners();
		pendingLoad = true;
		loadData();
		return view;
	}
	
	OnItemFocusListener hostFocusListener;
	private LifecycleListener sideListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each host reference is stored only when the activity implements that interface; null
		// fields make the page-turn calls no-ops.
		if(activity instanceof OnItemFocusListener) {
			hostFocusListener = (OnItemFocusListener) activity;
		}
		if(activity instanceof LifecycleListener) {
			sideListener = (LifecycleListener) activity;
		}
	}

	@Override
	protected boolean onFirstColumnKey(GridItemView view, int keyCode, KeyEvent event) {
		// Only left is handled: it is consumed and turns back on key down. Right from the first
		// column returns false whatever the column count, so normal focus movement applies.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				if(sideListener != null) {
					sideListener.onPreviousPage();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean onLastColumnKey(GridItemView view, int keyCode, KeyEvent event) {
		// Right from the last column is consumed, turning to the next page on key down only.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				if(sideListener != null) {
					sideListener.onNextPage();
				}
			}
			return true;
		}
		return false;
	}
	
}
