/*
 * Shows a news message in an AutoTextView inside a clickable parent layout, with text colour and
 * size taken from the messageTextColor and messageTextSize attributes. Focus and key listeners are
 * forwarded to that parent layout. The news click listener is only stored in a field, and the
 * parent's click handler is a MessageTextClickListener built with this view.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belviza.scaleview.ScaleRelativeLayout;
import com.belviza.tvmall.entity.News;
import com.tvgoclub.tvmall.R;

public class MessageTextView extends ScaleRelativeLayout {
    private View parentView;
    private ImageView backgroundView;
    AutoTextView textView;

    OnNewsClickListener itemClickListener;
    private float textSize;
    private int textColor;

    public MessageTextView(Context context) {
        this(context, null, 0);
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_message_text, this, true);
        // The defaults are white and 32.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageTextView);
        textColor = typedArray.getColor(R.styleable.MessageTextView_messageTextColor, Color.WHITE);
        textSize = typedArray.getDimension(R.styleable.MessageTextView_messageTextSize, 32);
        typedArray.recycle();
        // initViews runs after the attributes are read because it applies textSize and textColor
        // to the text view.
        initViews();
    }

    private void initViews() {
        parentView = findViewById(R.id.relative_message_text_parent);
        parentView.setOnClickListener(new MessageTextClickListener(this));
        textView = (AutoTextView) findViewById(R.id.tv_message_text_auto_text);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        backgroundView = (ImageView) findViewById(R.id.iv_message_text_background);
    }

    public void setMessage(News news) {
        textView.setMessage(news);
    }

    /**
     * Forwards to the inner parent layout, so the listener fires when that layout gains or loses
     * focus, not this outer view.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        parentView.setOnFocusChangeListener(l);
    }

    public void setOnItemClickListener(OnNewsClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Key events are forwarded the same way, to the inner parent layout.
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        parentView.setOnKeyListener(l);
    }
}
