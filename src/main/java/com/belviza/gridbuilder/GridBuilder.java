/*
 * Lays out a list of GridItem tiles in a GridLayout through a fluent builder. build() derives row
 * and column counts from the items' positions and spans, adds one sized GridItemView per item,
 * then adds an extra bottom row whose ImageView shows a processed capture of the layout. As every
 * tile's click and focus listener, the builder forwards clicks and focus to the item listeners,
 * animates the scale of focused tiles and refreshes the capture. Size, spacing, margin and key
 * listener setters must come before build(), which reads them.
 */
package com.belviza.gridbuilder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayout;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.gridbuilder.listener.OnItemFocusListener;
import com.belviza.gridbuilder.util.BitmapUtil;
import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.widget.GridItemView;
import com.belviza.gridbuilder.widget.TvMallGridLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GridBuilder implements OnClickListener, OnFocusChangeListener {

	/**
	 * Extra pixels added to a tile's size while it is focused, stored doubled by setFocusScale;
	 * when both are zero, tiles never scale.
	 */
	private float focusScaleX = 0;
	private float focusScaleY = 0;
	/**
	 * Size of one grid cell, used for items without their own width or height and for the
	 * background row.
	 */
	private int itemWidth = 200;
	private int itemHeight = 200;
	private int spacing = 5;
	private int firstRowTopMargin;
	private int bottomMargin;
	private int firstColumnLeftMargin;
	private int lastColumnRightMargin;
	private Context context;
	private GridLayout gridLayout;
	private List<GridItem> items;
	private OnItemClickListener clickListener;
	private OnItemFocusListener focusListener;
	private OnKeyListener keyListener;
	private ImageView backgroundView;
	/**
	 * Both counts are only raised by computeSpans; build then adds one row for the background.
	 */
	private int rowCount = 1;
	private int columnCount = 1;
	private long animationDuration = 200l;
	private int backgroundVisibility = View.VISIBLE;
	private boolean soundEnabled = true;

	private GridBuilder(Context context, GridLayout gridLayout) {
		this.context = context;
		this.gridLayout = gridLayout;
		this.gridLayout.setUseDefaultMargins(false);
		this.gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
	}

	public static GridBuilder create(Context context, GridLayout gridLayout) {
        return new GridBuilder(context,gridLayout); 
	}

	/**
	 * Any width or height computed here is written back into the item, since scaleIn and scaleOut
	 * divide by it.
	 */
	private GridBuilder addItem(GridItem gridItem) {
		GridItemView itemView = new GridItemView(context, gridItem);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		// Without its own width an item covers its cells plus the gaps between them, e.g.
		// itemWidth 200, spacing 5 and columnSpec 2 give 405; the height follows the same rule.
		params.width = (gridItem.getWidth() > 0 ? gridItem.getWidth()
				: itemWidth * gridItem.getColumnSpec())
				+ (gridItem.getColumnSpec() > 1
						&& gridItem.getWidth() <= 0 ? spacing
						* (gridItem.getColumnSpec() - 1) : 0);
		params.height = (gridItem.getHeight() > 0 ? gridItem.getHeight()
				: itemHeight * gridItem.getRowSpec())
				+ (gridItem.getRowSpec() > 1
						&& gridItem.getHeight() <= 0 ? spacing
						* (gridItem.getRowSpec() - 1) : 0);
		if (gridItem.getWidth() <= 0) {
			gridItem.setWidth(params.width);
		}
		if (gridItem.getHeight() <= 0) {
			gridItem.setHeight(params.height);
		}
		params.rowSpec = GridLayout.spec(gridItem.getRow(),
				gridItem.getRowSpec());
		params.columnSpec = GridLayout.spec(gridItem.getColumn(),
				gridItem.getColumnSpec());
		// Inner edges get spacing as a gap; the first row and first column get the configured
		// outer margins.
		if (gridItem.getRow() > 0) {
			params.topMargin = spacing;
		} else {
			params.topMargin = firstRowTopMargin;
		}
		if (gridItem.getColumn() > 0) {
			params.leftMargin = spacing;
		} else {
			params.leftMargin = firstColumnLeftMargin;
		}
		// the last row is reserved for the background view
		if(gridItem.getRow() == gridLayout.getRowCount() - 2) {
			// Since build added one row, rowCount - 2 is the last item row; only items starting in
			// it, or starting in the last column below, get the outer margin.
			params.bottomMargin = bottomMargin;
		}
		if(gridItem.getColumn() == gridLayout.getColumnCount() - 1) {
			params.rightMargin = lastColumnRightMargin;
		}

		itemView.setLayoutParams(params);
		itemView.setFocusable(true);
		itemView.setClickable(true);
		itemView.setOnFocusChangeListener(this);
		itemView.setOnClickListener(this);
		itemView.setOnKeyListener(keyListener);
		// Sound stays off so clicks are silent; onFocusChange enables it only for the navigation
		// sound.
		itemView.setSoundEffectsEnabled(false);
		gridLayout.addView(itemView);
		return this;
	}
	
	public static void animateScale(View v, float fromX, float fromY, float toX, float toY) {
		animateScale(v,fromX,fromY,toX,toY,200l);
	}

	public static void animateScale(View v, float fromX, float fromY, float toX, float toY, long duration) {
		ObjectAnimator animX = ObjectAnimator.ofFloat(v, "scaleX", new float[] { fromX, toX });
		ObjectAnimator animY = ObjectAnimator.ofFloat(v, "scaleY", new float[] { fromY, toY });
		AnimatorSet set = new AnimatorSet();
		set.setDuration(duration);
		set.playTogether(animX, animY);
		set.start();
	}

	private void scaleIn(View v, GridItem item) {
		if (0 != focusScaleX || 0 != focusScaleY) {
			float w = item.getWidth();
			float h = item.getHeight();
			// E.g. focusScaleX 20 and width 200 give scaleX (20 + 200) / 200 = 1.1, a tile 20
			// pixels wider; scaleOut plays the same ratio back to 1.
			animateScale(v,1,1,(focusScaleX + w)/w,(focusScaleY + h)/h,animationDuration);
		}
	}

	private void scaleOut(View v, GridItem item) {
		if (0 != focusScaleX || 0 != focusScaleY) {
			float w = item.getWidth();
			float h = item.getHeight();
			animateScale(v,(focusScaleX + w)/w,(focusScaleY + h)/h,1,1,animationDuration);
		}
	}

	/**
	 * columnCount becomes the largest sum of column spans among items starting in one row.
	 * rowCount becomes the lowest bottom edge (row plus row span) of any item, so rows covered by
	 * tiles starting in other columns count too. Both only grow from their current values.
	 */
	private void computeSpans() {
		HashMap<Integer, Integer> rows = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> columns = new HashMap<Integer, Integer>();

		for (GridItem item : items) {
			int row = item.getRow();
			int column = item.getColumn();
			if (rows.containsKey(row)) {
				// Sums the column spans of items starting in each row, e.g. spans 2 and 1 in row 0
				// give 3.
				rows.put(row, rows.get(row) + item.getColumnSpec());
			} else {
				rows.put(row, item.getColumnSpec());
			}
			if (columns.containsKey(column)) {
				// Keeps each starting column's largest row + rowSpan, e.g. an item at row 1 with
				// span 2 ends at 3.
				columns.put(column, Math.max(columns.get(column), row + item.getRowSpec()));
			} else {
				columns.put(column, row + item.getRowSpec());
			}
		}

		Iterator<Integer> it = rows.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			int rowColumns = rows.get(key);
			if (rowColumns >= columnCount) {
				columnCount = rowColumns;
			}
		}
		it = columns.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			int bottomEdge = columns.get(key);
			if (bottomEdge >= rowCount) {
				rowCount = bottomEdge;
			}
		}
	}

	private void addBackground() {
		backgroundView = new ImageView(context);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		// All cells plus the gaps between them, e.g. 3 columns of 200 with spacing 5 give 610; row
		// rowCount - 1 is the one build reserved.
		params.width = itemWidth * columnCount
				+ (columnCount > 1 ? spacing * (columnCount - 1) : 0);
		params.height = itemHeight;
		params.rowSpec = GridLayout.spec(rowCount - 1, 1);
		params.columnSpec = GridLayout.spec(0, columnCount);
		backgroundView.setLayoutParams(params);
		backgroundView.setScaleType(ScaleType.FIT_XY);
		updateBackground(0);
		gridLayout.addView(backgroundView);
		backgroundView.setVisibility(backgroundVisibility);
	}
	
	private void updateBackground(int topY) {
		if(backgroundView != null && backgroundVisibility == View.VISIBLE) {
			// Does nothing until addBackground has set backgroundView; passes bottomMargin and the
			// given top offset to the capture helper.
			Bitmap bitmap = BitmapUtil.processBitmap(BitmapUtil.captureLayout(gridLayout, bottomMargin, topY));
			backgroundView.setImageBitmap(bitmap);
		}
	}

	public GridBuilder setFocusScale(float focusX, float focusY) {
		// E.g. setFocusScale(10, 10) makes a 200 pixel wide tile 220 pixels wide when focused.
		focusScaleX = focusX*2;
		focusScaleY = focusY*2;
		return this;
	}

	public GridBuilder setSpacing(int spacing) {
		this.spacing = spacing;
		return this;
	}

	public GridBuilder setItemSize(int itemWidth, int itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		return this;
	}
	
	public GridBuilder setMargins(int top,int bottom,int left,int right) {
		firstRowTopMargin = top;
		bottomMargin = bottom;
		firstColumnLeftMargin = left;
		lastColumnRightMargin = right;
		return this;
	}

	public GridBuilder setKeyListener(OnKeyListener listener) {
		keyListener = listener;
		return this;
	}

	public GridBuilder setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
		return this;
	}

	public GridBuilder setOnItemFocusListener(OnItemFocusListener listener) {
		focusListener = listener;
		return this;
	}

	public GridBuilder setItems(List<GridItem> items) {
		this.items = items;
		return this;
	}
	
	public void build() {
		// With no items the layout is left untouched and no background is added.
		if (items == null || items.size() == 0) {
			return;
		}
		computeSpans();
		gridLayout.setColumnCount(columnCount);
		gridLayout.setRowCount(++rowCount);

		for (GridItem item : items) {
			addItem(item);
		}
		// Runs after all tiles are added, because TvMallGridLayout indexes each tile in addView.
		if (gridLayout instanceof TvMallGridLayout) {
			((TvMallGridLayout) gridLayout).sortViews();
		}
		addBackground();
	}
	
	public GridBuilder setBackgroundVisibility(int visibility) {
		backgroundVisibility = visibility;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only GridItemView children are forwarded, with the item they were built from.
		if (clickListener != null && v instanceof GridItemView) {
			GridItem item = ((GridItemView) v).getGridItem();
			clickListener.onItemClick(item, v);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v instanceof GridItemView) {
			GridItem item = ((GridItemView) v).getGridItem();
			if (focusListener != null) {
				focusListener.onItemFocus(item, v, hasFocus);
			}
			if (hasFocus) {
				scaleIn(v, item);
				updateBackground(itemHeight);
				// playSoundEffect is silent on a view with sound effects disabled, so they are
				// enabled just for this call.
				if(soundEnabled) {
					v.setSoundEffectsEnabled(true);
					v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
					v.setSoundEffectsEnabled(false);
				}
			} else {
				scaleOut(v, item);
				// Losing focus refreshes the background only when the layout reports no focused
				// child.
				if(gridLayout.getFocusedChild() == null) {
					updateBackground(itemHeight);
				}
			}
		}
	}

}
