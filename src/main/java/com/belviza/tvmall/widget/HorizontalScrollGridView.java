/*
 * Wraps a single-row GridView in a horizontal scroll view so a row of items scrolls to place the
 * selection according to middlePosition. XML attributes set the item width, column count, spacing
 * and one shadow image. setGridPadding and setGridViewTotalWidth must be called before setAdapter,
 * because updateLayout only runs from there and sizes the grid to the adapter's item count. The
 * internal listeners, each built with this view, are attached to the inner grid and layout. The
 * public listener setters only store the caller's listeners in fields.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.adapter.GridAdapter;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.tvgoclub.tvmall.R;

public class HorizontalScrollGridView extends HorizontalScrollView {
    protected final static int SHADOW_MODE_NULL = 0;
    protected final static int SHADOW_MODE_BACKGROUND = 1;
    protected final static int SHADOW_MODE_FRONT = 2;

    protected ShadowImageView backgroundShadow;
    protected ShadowImageView frontShadow;
    protected GridView gridView = null;
    protected RelativeLayout gridLayout = null;
    protected GridAdapter adapter;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AdapterView.OnItemSelectedListener itemSelectedListener;
    protected OnKeyListener keyListener;
    protected OnFocusChangeListener focusChangeListener = null;

    protected int middlePosition;
    protected int columnCount = 0;
    protected int itemWidth = 0;
    protected int shadowMode = SHADOW_MODE_NULL;
    protected int horizontalSpacing = 0;
    protected int paddingTop = 0;
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    protected int paddingBottom = 0;
    protected int gridWidth = -1;

    /**
     * Built as field initialisers, so they exist before the constructor calls initViews, which
     * attaches them.
     */
    private AdapterView.OnItemClickListener internalItemClickListener = new ShadowItemClickListener(this);
    private AdapterView.OnItemSelectedListener internalItemSelectedListener = new ShadowItemSelectedListener(this);
    private OnKeyListener internalKeyListener = new HorizontalGridKeyListener(this);
    private OnFocusChangeListener internalGridFocusListener = new HorizontalGridFocusListener(this);
    private OnFocusChangeListener internalLayoutFocusListener = new HorizontalGridFocusRedirector(this);

    /**
     * initViews must run first because readAttributes, through setShadowBackground, writes into
     * the shadow views that initViews looks up.
     */
    public HorizontalScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        readAttributes(context, attrs);
    }

    private <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }

    private void setShadowBackground(int bgResource, int frResource) {
        // A background resource takes priority: when both are set, only the background shadow is
        // used and the front one is left untouched.
        if (bgResource == 0 && frResource == 0) {
            shadowMode = SHADOW_MODE_NULL;
        } else if (bgResource != 0) {
            shadowMode = SHADOW_MODE_BACKGROUND;
            backgroundShadow.setBackgroundResource(bgResource);
        } else if (frResource != 0) {
            shadowMode = SHADOW_MODE_FRONT;
            frontShadow.setBackgroundResource(frResource);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalScrollGridView);
        itemWidth = (int) ta.getDimension(R.styleable.HorizontalScrollGridView_item_width, 0);
        // A missing or zero item_width aborts construction, since updateLayout multiplies by it to
        // size the grid.
        if (itemWidth == 0) {
            throw new RuntimeException("the item_width can not be 0");
        }
        itemWidth = ScaleHelper.getInstance().scaleWidth(itemWidth);
        columnCount = ta.getInt(R.styleable.HorizontalScrollGridView_item_column_count, 0);
        int bgResource = ta.getResourceId(R.styleable.HorizontalScrollGridView_item_background_shadow, 0);
        int frResource = ta.getResourceId(R.styleable.HorizontalScrollGridView_item_front_shadow, 0);
        setShadowBackground(bgResource, frResource);
        horizontalSpacing = (int) ta.getDimension(R.styleable.HorizontalScrollGridView_item_horizontal_spacing, 0);
        horizontalSpacing = ScaleHelper.getInstance().scaleWidth(horizontalSpacing);
        ta.recycle();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_horizontal_gridview, this, true);
        gridLayout = findView(R.id.relative_gridview_layout);
        gridView = findView(R.id.gv_horizontal_scroll);
        backgroundShadow = findView(R.id.iv_background_shadow);
        frontShadow = findView(R.id.iv_front_shadow);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOnItemSelectedListener(internalItemSelectedListener);
        gridView.setOnKeyListener(internalKeyListener);
        gridView.setOnFocusChangeListener(internalGridFocusListener);
        gridView.setOnItemClickListener(internalItemClickListener);
        gridLayout.setOnFocusChangeListener(internalLayoutFocusListener);
    }

    private void updateLayout() {
        if (adapter == null) {
            return;
        }
        gridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Clipping is turned off so content outside a child's bounds or inside the padding is
        // still drawn.
        gridView.setClipChildren(false);
        gridView.setClipToPadding(false);
        // One column per item keeps every item on a single row.
        gridView.setNumColumns(adapter.getCount());
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        gridView.setHorizontalSpacing(horizontalSpacing);
        // Without an explicit width, the grid spans all items, the gaps between them and the
        // padding: 5 items of 200 with spacing 20 and padding 30 on each side give 1000 + 80 + 60
        // = 1140.
        if (gridWidth == -1) {
            layoutParams.width = itemWidth * adapter.getCount() + horizontalSpacing * (adapter.getCount() - 1) + paddingLeft + paddingRight;
        } else {
            layoutParams.width = gridWidth;
        }
        gridView.setLayoutParams(layoutParams);
    }

    /**
     * Returns null when no shadow resource was configured.
     */
    final ShadowImageView getCurrentShadow() {
        ShadowImageView imageView = null;
        switch (shadowMode) {
            case SHADOW_MODE_BACKGROUND:
                imageView = backgroundShadow;
                break;
            case SHADOW_MODE_FRONT:
                imageView = frontShadow;
                break;
        }
        return imageView;
    }

    /**
     * Picks the scroll offset from the selected position p, middlePosition m and count c. Position
     * 0 leaves x at 0. With m 2, c 10, item width 200, spacing 20 and left padding 30: p 1 or 2
     * gives 30, p 5 gives 30 + 3 * 220 = 690, p 8 gives offset 3 and 30 + 5 * 220 = 1130, and p 9
     * scrolls to the grid's right end. Where ranges overlap on small counts, the later branch
     * wins.
     */
    protected void scrollToSelected() {
        View view = gridView.getSelectedView();
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int position = gridView.getSelectedItemPosition();
        int count = gridView.getCount();
        int x = 0;
        if (position <= middlePosition && position > 0) {
            x = gridView.getPaddingLeft();
        }
        if (position == count - 1) {
            x = gridView.getWidth() - getWidth();
        }
        if (position >= count - middlePosition && position < count - 1) {
            int offset = 2 * middlePosition + 1 - count + position;
            x = gridView.getPaddingLeft() + (position - offset) * (view.getWidth() + horizontalSpacing);
        }
        if (position > middlePosition && position < count - middlePosition) {
            x = gridView.getPaddingLeft() + (position - middlePosition) * (view.getWidth() + horizontalSpacing);
        }
        smoothScrollTo(x, 0);
    }

    public void setGridPadding(int left, int top, int right, int bottom) {
        ScaleHelper helper = ScaleHelper.getInstance();
        paddingLeft = helper.scaleWidth(left);
        paddingTop = helper.scaleHeight(top);
        paddingRight = helper.scaleWidth(right);
        paddingBottom = helper.scaleHeight(bottom);
    }

    /**
     * True only when the inner grid is wider than this scroll view.
     */
    protected boolean canScroll() {
        return gridView.getWidth() > getWidth();
    }

    public GridAdapter getAdapter() {
        return adapter;
    }

    public GridView getGridView() {
        return gridView;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getSelectedPosition() {
        return gridView.getSelectedItemPosition();
    }

    public View getSelectedView() {
        return gridView.getSelectedView();
    }

    /**
     * Predicts where the selected item's left edge will sit on screen after scrolling. When the
     * grid fits, this is the item's current screen x. Otherwise fixed slots are used: with item
     * width 200 and spacing 20, position 0 gives the left padding, 1 gives 220, 2 up to count
     * minus 3 gives 440, count minus 2 gives 660, and the last item sits at the right edge minus
     * its width and the right padding. Later checks win on small counts.
     */
    public int getWillScrollToXOnScreen() {
        View view = gridView.getSelectedView();
        int position = gridView.getSelectedItemPosition();
        int count = gridView.getCount();
        int result = 0;
        if (!canScroll()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            result = location[0];
        } else {
            if (position == 0) {
                result = gridView.getPaddingLeft();
            }

            if (position == 1) {
                result = view.getWidth() + getHorizontalSpacing();
            }

            if (position == count - 1) {
                result = getWidth() - view.getWidth() - gridView.getPaddingRight();
            }

            if (position == count - 2) {
                result = 3 * (view.getWidth() + getHorizontalSpacing());
            }

            if (position >= 2 && position < count - 2) {
                result = 2 * view.getWidth() + 2 * getHorizontalSpacing();
            }
        }
        return result;
    }

    /**
     * updateLayout reads the stored field, so the assignment has to come before it.
     */
    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        updateLayout();
        gridView.setAdapter(adapter);
    }

    public void setGridViewTotalWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setMiddlePosition(int middlePosition) {
        this.middlePosition = middlePosition;
    }

    /**
     * The listener is stored rather than registered, so this scroll view itself gets no focus
     * listener from callers.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        itemSelectedListener = l;
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        keyListener = l;
    }

    /**
     * Does nothing while the inner grid has focus. Otherwise it sets the grid selection, marks the
     * adapter as unfocused, sets the adapter's selected position and refreshes it, then scrolls to
     * the item. An adapter must already be set.
     */
    public void setSelection(int position) {
        if (gridView.isFocused()) {
            return;
        }
        gridView.setSelection(position);
        adapter.setFocused(false);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        scrollToSelected();
    }
}
