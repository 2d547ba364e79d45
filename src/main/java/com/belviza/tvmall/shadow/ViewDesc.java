/*
 * Position and size of a view region, either given directly or read from a View and grown around
 * its centre. ShadowAnimator uses these as its start and end points.
 */
package com.belviza.tvmall.shadow;

import android.view.View;

public class ViewDesc {
    public float x, y;
    public int width, height;

    public ViewDesc(float x, float y, int width, int height) {
        this(x, y, width, height, 1, 1);
    }

    public ViewDesc(float x, float y, int width, int height, float widthRatio, float heightRatio) {
        this.width = (int)(width * widthRatio);
        this.height = (int)(height * heightRatio);
        // Shifts by half the growth, using integer division, so the centre stays put: width 100 at
        // ratio 1.2 gives 120, and x moves left by 10.
        this.x = x - (this.width - width)/2;
        this.y = y - (this.height - height)/2;
    }

    public ViewDesc(View v) {
        this(v, 0, 0);
    }
    
    public ViewDesc(View v, float widthAndHeightRatio)
    {
    	// Turns a ratio into pixel growth: a 200-wide view at 1.1 grows by 20.
    	this(v, (int)(v.getWidth() * (widthAndHeightRatio - 1)), (int)(v.getHeight() * (widthAndHeightRatio - 1)));
    }
    
    public ViewDesc(View v, int widthIncreased, int heightIncreased) {
        this(v, widthIncreased, heightIncreased, new View[0]);
    }

    public ViewDesc(View v, int widthIncreased, int heightIncreased, View ... parents) {
        if (v != null) {
            width = v.getWidth() + widthIncreased;
            // Size is clamped at zero, but x and y still shift by half the requested growth.
            if (width < 0) {
                width = 0;
            }
            height = v.getHeight() + heightIncreased;
            if (height < 0) {
                height = 0;
            }
            x = v.getX() - widthIncreased/2;
            y = v.getY() - heightIncreased/2;
            // Adds each given parent's x and y to the view's own; a null v leaves all four fields
            // at zero.
            if (parents != null) {
                for (View parent : parents) {
                    x += parent.getX();
                    y += parent.getY();
                }
            }
        }
    }
    
    public ViewDesc(ViewDesc other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
    }

    @Override
    public String toString() {
        return "ViewDesc{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
