/*
 * Computes an integer horizontal offset from a chain of views. The first view gives the width, the
 * last view is the parent, and the x values of all views except the last two are summed as the
 * leading x. `alignViews` is the only public entry; it chooses between an overflow past the
 * parent's right edge and a centering offset.
 */
package com.belviza.tvmall.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewAligner {
	
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    
	private static float calcOverflow(float viewWidth,
			float leadingX, float parentWidth) {
		// Gives how far the view's right edge passes the parent's, for example leadingX 900, width
		// 200 and parent 1000 give 100; a view that fits gives 0.
		return (leadingX + viewWidth <= parentWidth)?0:(leadingX - parentWidth 
				+ viewWidth);
	}

	/**
	 * In the general case the result is leadingX + viewWidth/2 - parentWidth/2, for example 800 +
	 * 100 - 500 = 400.
	 */
	private static float calcCenterOffset(float viewWidth, float leadingX,
			float minLeadingX, float parentWidth, float preferWidth) {
        // Offset that centers the view in the parent, clamped at both ends of the content
        if (leadingX + viewWidth < parentWidth / 2) return 0;
        else if (minLeadingX - viewWidth / 2 < parentWidth / 2) {
            		// Here the offset is pinned to preferWidth minus parentWidth, for example 3000
            		// - 1000 = 2000.
            		return (int) (preferWidth - parentWidth);
        } else        return (int) (leadingX + viewWidth / 2 - parentWidth / 2);
	}
	
    public static int alignViews(int alignmentScheme, View... views) {
        int overflow = 0;
        // Fewer than two views, or an unknown scheme reaching the default branch, yields 0.
        if (views == null || views.length < 2) return overflow;
        
        switch (alignmentScheme) {
        case ALIGN_LEFT: 
        	overflow = alignLeft(views);
            break;
        case ALIGN_CENTER:
        	overflow = alignCenter(views);
        	break;
        default:
        	break;
        }
        return overflow;
    }
	
	private static int alignLeft(View... views) {
        View parent = views[views.length - 1];
        
        float viewWidth = views[0].getWidth();
        float parentWidth = parent.getWidth();
        float leadingX = sumLeadingX(views);
        
        return (int) calcOverflow(viewWidth, leadingX, parentWidth);
	}
	

	private static int alignCenter(View... views) {
        View parent = views[views.length - 1];
        
        float viewWidth = views[0].getWidth();
        float parentWidth = parent.getWidth();
        float leadingX = sumLeadingX(views);
        float preferWidth = getFirstChildWidth(views);
        // This is the first child's width minus the summed leading x.
        float minLeadingX = preferWidth - leadingX;
        
        return (int) calcCenterOffset(viewWidth, leadingX, minLeadingX, parentWidth, preferWidth);
	}
	
	private static float getFirstChildWidth(View... views) {
		View parent = views[views.length - 1];
		// The last view must be a ViewGroup with at least one child, or this line throws.
		return ((ViewGroup)parent).getChildAt(0).getWidth();
	}
	
    private static float sumLeadingX(View... views) {
        float sum = 0;
        // Sums the x of every view except the last two
        for (int i = 0; i < views.length - 2; i++) {
            sum += views[i].getX();
        }
        return sum;
    }	

}
