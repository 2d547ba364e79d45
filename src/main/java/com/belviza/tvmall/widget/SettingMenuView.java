/*
 * A settings menu that pairs a WheelView of main options with a horizontal GridView of child
 * options. setOptions supplies the wheel labels, one row of child labels per wheel item and the
 * starting row. getChildOptions turns one row into SettingChildOption objects. A current-value
 * icon is placed under a grid item in parentLayout, and a shadow image animates to whichever view
 * is passed to applyShadow. The grid and wheel listeners created in initLayout are each built with
 * this view.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belviza.scaleview.ScaleHelper;
import com.belviza.scaleview.ScaleRelativeLayout;
import com.belviza.tvmall.adapter.OptionAdapter;
import com.belviza.tvmall.entity.SettingChildOption;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.widget.wheel.WheelView;
import com.belviza.tvmall.widget.wheel.adapter.ArrayWheelAdapter;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;

public class SettingMenuView extends ScaleRelativeLayout {
    WheelView wheelView;
    private RelativeLayout parentLayout;
    private HorizontalScrollView scrollView;

    GridView gridView;
    private ShadowImageView shadowView;
    private ImageView currentIcon;
    /**
     * 设置选项，wheelAdapter是主选项菜单的adapter
     */
    ArrayWheelAdapter<String> wheelAdapter;
    OptionAdapter optionAdapter;
    /**
     * options是所有的子选项,存在数组里,二维数组按顺序储存了每一行的基本信息，第一维是行数，第二维存储很多子选项内容
     */
    private String[][] options;
    /**
     * Wheel indexes for which showsCurrentIcon returns false.
     */
    private int[] noClickIndexes;

    OnChildOptionSelectedListener itemClickListener;
    PositionMapper itemChangeListener;

    int shadowMoveDuration = 0;
    int itemSpacing;
    private int defaultIndex;
    private int iconSize;
    private int iconOffsetX;
    private int itemOffsetY;

    Context context;

    public SettingMenuView(Context context) {
        this(context, null, 0);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_setting_menu, this, true);
        initViews();
        initLayout();
    }

    /**
     * 获取选项
     */
    ArrayList<SettingChildOption> getChildOptions(int index) {
        ArrayList<SettingChildOption> settingChildOptions = null;
        // Returns null, not an empty list, when the index is past the last row or that row is
        // null: with two rows where the second is null, index 0 gives one option per label, and
        // indexes 1 and 2 give null. Only the name is set on each option.
        if ((index <= options.length - 1) && (options[index] != null)) {
            settingChildOptions = new ArrayList<SettingChildOption>();
            for (String str : options[index]) {
                SettingChildOption childOption = new SettingChildOption();
                childOption.setName(str);
                settingChildOptions.add(childOption);
            }
        }
        return settingChildOptions;
    }

    private void initViews() {
        wheelView = (WheelView) findViewById(R.id.wv_setting_menu);
        parentLayout = (RelativeLayout) findViewById(R.id.relative_setting_menu_parent);
        gridView = (GridView) findViewById(R.id.gv_setting_menu);
        shadowView = (ShadowImageView) findViewById(R.id.iv_setting_menu_shadow);
        scrollView = (HorizontalScrollView) findViewById(R.id.hsv_setting_menu);
        // The icon is created once and reused; showCurrentIcon moves it by removing it and adding
        // it again.
        currentIcon = new ImageView(getContext());
        currentIcon.setImageResource(R.mipmap.ic_setting_current);
        wheelView.setFocusable(false);
    }

    /**
     * A negative position is ignored. Any earlier icon is removed first, so at most one is shown.
     */
    final void showCurrentIcon(int wheelIndex, int position) {
        if (position < 0) {
            return;
        }
        // Removing first is needed because addView rejects a child that already has a parent.
        removeCurrentIcon();
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(LEFT_OF, wheelView.getId());
        iconParams.addRule(ALIGN_BOTTOM, scrollView.getId());
        // iconOffsetX centres the icon under an item, plus one item spacing per item to the right
        // of position. With spacing 300, icon 42 and 5 items, position 1 gives 129 + 3*300 = 1029.
        iconParams.rightMargin = iconOffsetX + (gridView.getCount() - position - 1) * itemSpacing;
        // Centres the icon on the line itemOffsetY above the scroll view's bottom: with 140 and 42
        // the margin is 140 - 21 = 119.
        iconParams.bottomMargin = itemOffsetY - iconSize / 2;
        currentIcon.setLayoutParams(iconParams);
        parentLayout.addView(currentIcon);
    }

    /**
     * 应用底部阴影
     */
    void applyShadow(View view) {
        ViewDesc viewDesc = new ViewDesc(view, 48, 48, scrollView, gridView);
        shadowView.animateTo(viewDesc, shadowMoveDuration);
        // The first move uses duration 0, so the shadow jumps into place; later moves animate over
        // 100.
        shadowMoveDuration = 100;
    }

    private void initLayout() {
        ScaleHelper helper = ScaleHelper.getInstance();
        itemSpacing = helper.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_300));
        itemOffsetY = helper.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_140));

        iconSize = helper.scaleWidth(getResources().getDimensionPixelSize(R.dimen.p_42));
        // Half the spacing minus half the icon width, so the icon is centred within one item's
        // slot.
        iconOffsetX = itemSpacing / 2 - iconSize / 2;
        gridView.setOnItemClickListener(new SettingMenuItemClickListener(this));
        gridView.setOnKeyListener(new SettingMenuKeyListener(this));
        gridView.setOnItemSelectedListener(new SettingMenuItemSelectedListener(this));
        wheelView.addWheelListener(new SettingMenuWheelListener(this));
    }

    /**
     * A linear scan of noClickIndexes; when no array is set, every index shows the icon.
     */
    final boolean showsCurrentIcon(int index) {
        boolean showsIcon = true;
        if (noClickIndexes != null) {
            for (int n : noClickIndexes) {
                if (index == n) {
                    showsIcon = false;
                    break;
                }
            }
        }
        return showsIcon;
    }

    final void removeCurrentIcon() {
        // Removes the icon only when it is parentLayout's last child. That holds after
        // showCurrentIcon as long as nothing has been added to parentLayout since.
        if (parentLayout.getChildAt(parentLayout.getChildCount() - 1) == currentIcon) {
            parentLayout.removeView(currentIcon);
        }
    }

    public void setOptions(String[] wheelItems, String[][] options, int defaultIndex) {
        // A null argument leaves the previous adapter, options and default index in place.
        if ((wheelItems == null) || (options == null)) {
            return;
        }
        wheelAdapter = new ArrayWheelAdapter<String>(context, wheelItems, R.layout.item_wheel_item, R.id.tv_wheel_name);
        wheelView.setViewAdapter(wheelAdapter);
        this.options = options;
        // Kept so that each setVisibility(VISIBLE) call returns the wheel to this row.
        this.defaultIndex = defaultIndex;
        wheelView.setCurrentItem(defaultIndex);
    }

    /**
     * Calling with no arguments stores an empty array, so every index then returns true from
     * showsCurrentIcon.
     */
    public void setNoClickIconIndex(int... indexes) {
        noClickIndexes = indexes;
    }

    public void setOnItemChangeListener(PositionMapper onItemChangeListener) {
        this.itemChangeListener = onItemChangeListener;
    }

    public void setOnItemClickListener(OnChildOptionSelectedListener l) {
        itemClickListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            wheelView.setCurrentItem(defaultIndex);
            shadowView.setVisibility(VISIBLE);
            View view = gridView.getSelectedView();
            // When the grid has no selected view yet, the focus runnable waits 200 ms; otherwise
            // it is posted with no delay.
            postDelayed(new SettingMenuFocusRunnable(this, view), (view == null) ? 200 : 0);
        }
    }
}
