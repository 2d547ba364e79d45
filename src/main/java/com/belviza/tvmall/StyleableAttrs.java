package com.belviza.tvmall;

import com.tvgoclub.tvmall.R;

/**
 * The styleable arrays the custom views read by index (res/values/attrs.xml).
 */
public final class StyleableAttrs {
    public static final int[] CustomSeekBar = R.styleable.CustomSeekBar;
    public static final int[] FragmentSetTitleView = R.styleable.FragmentSetTitleView;
    public static final int[] HorizontalScrollGridView = R.styleable.HorizontalScrollGridView;
    public static final int[] MessageTextView = R.styleable.MessageTextView;

    private StyleableAttrs() {
    }
}
