/*
 * onMeasure branches on ratioType. setRatioType only stores the value, and applyRatioType asks for
 * a new layout so that the next measure uses it.
 */
package com.belviza.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView with a display ratio: 0 keeps the video's aspect ratio (VideoView's own measure),
 * 1 fills the space the layout gives the view, 2 is the largest 4:3 box inside it.
 */
public class BaseVideoView extends VideoView {
    private int ratioType;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioType == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // With 0 as the default, getDefaultSize takes the spec's size for EXACTLY and AT_MOST, so
        // the view claims all the space it is offered.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (ratioType == 2) {
            // Example: 1920x1080 gives min(1920, 1440) = 1440 wide and 1080 high, while 800x1000
            // gives 800 wide and 600 high. Integer division truncates.
            width = Math.min(width, height * 4 / 3);
            height = width * 3 / 4;
        }
        setMeasuredDimension(width, height);
    }

    public int getRatioType() {
        return ratioType;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void applyRatioType() {
        requestLayout();
    }

    public void stopVideo() {
        stopPlayback();
    }
}
