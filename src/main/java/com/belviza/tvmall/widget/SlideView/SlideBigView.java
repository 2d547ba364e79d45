/*
 * Forwards each scroll offset change to an optional OnPositionListener after ScaleScrollView has
 * handled it, passing the new and old horizontal and vertical offsets unchanged.
 */
package com.belviza.tvmall.widget.SlideView;

import android.content.Context;
import android.util.AttributeSet;

import com.belviza.scaleview.ScaleScrollView;

public class SlideBigView extends ScaleScrollView {
    public OnPositionListener positionListener;

    public SlideBigView(Context context) {
        this(context, null);
    }

    public SlideBigView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBigView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves exactly like ScaleScrollView.
        if (positionListener != null) {
            positionListener.onPositionChanged(l, t, oldl, oldt);
        }
    }

    public void setOnPositionListener(OnPositionListener positionListener) {
        this.positionListener = positionListener;
    }
}
