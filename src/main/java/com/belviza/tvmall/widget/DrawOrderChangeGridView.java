/*
 * Draws the grid's selected child last, so it is painted over its neighbours. It does this by
 * swapping that child's slot in the drawing order with the final slot.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belviza.scaleview.ScaleGridView;

public class DrawOrderChangeGridView extends ScaleGridView {

    public DrawOrderChangeGridView(Context context) {
        super(context);
    }

    public DrawOrderChangeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected adapter position as a child index; off screen it changes nothing.
        int selectPosition = getSelectedItemPosition() - getFirstVisiblePosition();
        if(selectPosition < 0 || selectPosition >= childCount){
            return super.getChildDrawingOrder(childCount,i);
        }else{
            // For example, with 5 children and the selection at child 2, step 4 draws child 2 and
            // step 2 draws child 4; the other children keep their order.
            return i == childCount -1 ? selectPosition :(i == selectPosition ? childCount-1:i);
        }

    }
}
