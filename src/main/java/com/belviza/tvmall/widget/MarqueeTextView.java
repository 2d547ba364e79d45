/*
 * A ScaleNewTextView set up as a single line that marquees endlessly.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.scaleview.ScaleNewTextView;

/**
 * One-line text that keeps scrolling when it is too long, focused or not.
 */
public class MarqueeTextView extends ScaleNewTextView {

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A TextView runs its marquee only while focused or selected. Always reporting focus keeps
        // it scrolling while focus is elsewhere.
        return true;
    }
}
