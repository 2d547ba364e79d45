/*
 * Grid of items supplied through setGridItems, built lazily once visible using the inherited
 * loadGrid. Its own focus and click listeners are created in onCreateView before the first load.
 * At the grid edges, left and right presses ask the host activity, when it implements
 * LifecycleListener, to turn to the previous or next page.
 */
package com.belviza.tvmall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemFocusListener;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.tvmall.e.LifecycleListener;
import com.tvgoclub.tvmall.R;

import java.util.List;

public class FavoriteFragment extends GridLayoutFragment {
	
	private boolean pendingLoad;
	int selectedIndex;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * Must run before loadGrid, which hands these inherited fields to the grid builder;
	 * onCreateView keeps that order.
	 */
	private void initListeners() {
		itemFocusListener = new FavoriteItemFocusListener(this);
		itemClickListener = new FavoriteItemClickListener(this);
	}

	@Override
	protected void loadData() {
		if(pendingLoad && this.visible) {
			loadGrid();
			pendingLoad = false;
		}
	}

	@Override
	protected List<GridItem> getGridItems() {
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
		// The host is stored only when it implements each interface; otherwise the field stays
		// null and page turns are skipped.
		if(activity instanceof OnItemFocusListener) {
			hostFocusListener = (OnItemFocusListener) activity;
		}
		if(activity instanceof LifecycleListener) {
			sideListener = (LifecycleListener) activity;
		}
	}

	@Override
	protected boolean onFirstColumnKey(GridItemView view, int keyCode, KeyEvent event) {
		// Left is always consumed and turns back on key down. Right is consumed only when the grid
		// has a single column, because then the first column is also the last; with more columns
		// it returns false so normal navigation moves right.
		int column = grid.getColumnCount();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				if(sideListener != null) {
					sideListener.onPreviousPage();
				}
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(column == 1) {
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(sideListener != null) {
						sideListener.onNextPage();
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean onLastColumnKey(GridItemView view, int keyCode, KeyEvent event) {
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
