/*
 * WebView subclass whose constructors pass their arguments straight to WebView, adding no settings
 * of its own.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HTML5WebView extends WebView {


    public HTML5WebView(Context context) {
        super(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTML5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
