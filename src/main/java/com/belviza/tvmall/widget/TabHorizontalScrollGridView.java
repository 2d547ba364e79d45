/*
 * Scrolls a tab grid so the selected item stays at one fixed x once it is at least middlePosition
 * items from both ends; items near the ends scroll the grid to its start or end.
 * getWillScrollToXOnScreen predicts the selected item's x after that scroll, using the same
 * position ranges.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TabHorizontalScrollGridView extends HorizontalScrollGridView {
    @Override
    protected void scrollToSelected() {
        View selectedView = gridView.getSelectedView();
        if (selectedView == null) {
            return;
        }
        int[] locationOnScreen = new int[2];
        selectedView.getLocationOnScreen(locationOnScreen);
        int selectedItemPosition = gridView.getSelectedItemPosition();
        int count = gridView.getCount();
        int x = 0;
        // Later checks override earlier ones; items below middlePosition keep x at 0, the grid's
        // start.
        if (selectedItemPosition == count - 1) {
            x = gridView.getWidth() - getWidth();
        }
        if (selectedItemPosition >= count - this.middlePosition && selectedItemPosition < count - 1) {
            x = (gridView.getWidth() - getWidth()) + this.paddingRight;
        }
        if (selectedItemPosition >= this.middlePosition && selectedItemPosition < count - this.middlePosition) {
            // With paddingLeft 10, item width 100, spacing 20 and middlePosition 3, item 5 scrolls
            // to 10 + 120 * 2 + 50 = 300.
            x = gridView.getPaddingLeft() + (this.horizontalSpacing + selectedView.getWidth()) * (selectedItemPosition - this.middlePosition) + (selectedView.getWidth() / 2);
        }
        smoothScrollTo(x, 0);
    }

    public TabHorizontalScrollGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getWillScrollToXOnScreen() {
        View selectedView = gridView.getSelectedView();
        int x = 0;
        int selectedItemPosition = gridView.getSelectedItemPosition();
        int count = gridView.getCount();
        // When canScroll() is false, the item's current screen x is returned as is.
        if (!canScroll()) {
            int[] locationOnScreen = new int[2];
            selectedView.getLocationOnScreen(locationOnScreen);
            return locationOnScreen[0];
        }
        if (selectedItemPosition == 0) {
            x = gridView.getPaddingLeft();
        }
        if (selectedItemPosition < this.middlePosition && selectedItemPosition > 0) {
            x = (selectedView.getWidth() + this.horizontalSpacing) * selectedItemPosition;
            x += gridView.getPaddingLeft();
        }
        if (selectedItemPosition == count - 1) {
            x = (getWidth() - gridView.getPaddingRight()) - selectedView.getWidth();
        }
        if (selectedItemPosition >= count - this.middlePosition && selectedItemPosition < count - 1) {
            // With count 10, item 8, width 1000, item width 100, spacing 20 and paddingRight 10, x
            // is 1000 - 200 - 20 - 10 = 770.
            x = ((getWidth() - ((count - selectedItemPosition) * selectedView.getWidth())) - ((count - selectedItemPosition) - 1) * this.horizontalSpacing) - gridView.getPaddingRight();
        }
        if (selectedItemPosition < this.middlePosition || selectedItemPosition >= count - this.middlePosition) {
            return x;
        }
        // Middle items always land at middlePosition * (width + spacing) - width / 2, which is 310
        // for middlePosition 3 and the sizes above.
        return (this.middlePosition * (selectedView.getWidth() + this.horizontalSpacing)) - (selectedView.getWidth() / 2);
    }
}
