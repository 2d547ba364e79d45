/*
 * Builds its content in the constructor: the title layout is inflated into this view first, then
 * the attribute is read and recycled, and only then is the TextView looked up and filled.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belviza.scaleview.ScaleRelativeLayout;
import com.tvgoclub.tvmall.R;

/**
 * Relative layout holding an inflated title text. The title comes from the fragmentTitle
 * attribute and can be replaced later with setTitle.
 */
public class FragmentSetTitleView extends ScaleRelativeLayout{
    private String title;
    private TextView titleView;
    public FragmentSetTitleView (Context context) {
        this(context,null);
    }

    public FragmentSetTitleView (Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FragmentSetTitleView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attached with attachToRoot set to true, so the layout's views become children of this
        // view and the findViewById call below can find the title view.
        inflater.inflate(R.layout.view_set_fragment_title, this ,true);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.FragmentSetTitleView,defStyleAttr,0);
        // This is null when the attribute is absent, in which case the TextView shows no text.
        title = a.getString(R.styleable.FragmentSetTitleView_fragmentTitle);
        a.recycle();

        titleView = (TextView)findViewById(R.id.tv_fragment_set_title);
        titleView.setText(title);


    }

    /**
     * Replaces the shown title at any time after construction and keeps the new string in title.
     */
    public void setTitle(String title){
        this.title = title;
        titleView.setText(this.title);
    }

}
