/*
 * HorizontalScrollView that reports each scroll change to a single registered listener before the
 * base class handles it.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalListenerScrollView extends HorizontalScrollView {
    private OnScrollChangedListener scrollListener;
    public HorizontalListenerScrollView(Context context) {
        super(context);
    }

    public HorizontalListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener receives the new and old offsets before super runs. With no listener set,
        // only super is called.
        if(null != this.scrollListener){
            this.scrollListener.onScrollChanged(l,t,oldl,oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);

    }

    /**
     * A later call replaces the earlier listener, and null turns reporting off.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener){
        this.scrollListener = listener;
    }
}
