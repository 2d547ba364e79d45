/*
 * init reads the display once, and register then shrinks views by width/screenWidth and
 * height/screenHeight. A view's sizes are measured only on its first register and kept in a weak
 * map. Every later register or unregister therefore starts from the same originals, so scales
 * never compound. Call setWidth and setHeight before register; views already registered keep their
 * old scale until registered again.
 */
package com.belviza.tvmall.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.scaleview.ScaleNewTextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales registered views, laid out for the whole screen, to a smaller area (the video window
 * the bottom banner sits in); unregistering gives them back their screen sizes.
 */
public class AppInitializer {
    private static AppInitializer instance;
    private final float screenWidth;
    private final float screenHeight;
    private float width;
    private float height;
    /**
     * Weak keys let detached views be collected. Each value holds the 11 sizes from measure:
     * width, height, four margins, four paddings and text size (0 for a non-TextView).
     */
    private final Map<View, int[]> originals = new WeakHashMap<View, int[]>();

    private AppInitializer(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = width = metrics.widthPixels;
        // A reported height of 672 is taken as 720, the fix ScreenUtil mentions. width and height
        // start equal to the screen, so a register before any set call applies a ratio of 1.
        screenHeight = height = metrics.heightPixels == 672 ? 720 : metrics.heightPixels;
    }

    public static void init(Context context) {
        instance = new AppInitializer(context);
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void register(View view) {
        int[] original = originals.get(view);
        if (original == null) {
            original = measure(view);
            originals.put(view, original);
        }
        // Example: a 1280 px wide screen and setWidth(640) give ratioX 0.5, so a 200 px wide view
        // becomes 100 px and its 20 px left margin becomes 10 px.
        apply(view, original, width / screenWidth, height / screenHeight);
    }

    public void unregister(View view) {
        // The entry is removed first, so a second unregister finds nothing. Restoring applies
        // ratio 1 to the stored originals.
        int[] original = originals.remove(view);
        if (original != null) {
            apply(view, original, 1, 1);
        }
    }

    private static int[] measure(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int[] sizes = new int[11];
        if (params != null) {
            sizes[0] = params.width;
            sizes[1] = params.height;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            sizes[2] = margins.leftMargin;
            sizes[3] = margins.topMargin;
            sizes[4] = margins.rightMargin;
            sizes[5] = margins.bottomMargin;
        }
        sizes[6] = view.getPaddingLeft();
        sizes[7] = view.getPaddingTop();
        sizes[8] = view.getPaddingRight();
        sizes[9] = view.getPaddingBottom();
        if (view instanceof TextView) {
            sizes[10] = Math.round(((TextView) view).getTextSize());
        }
        return sizes;
    }

    private static void apply(View view, int[] sizes, float ratioX, float ratioY) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
            // negative, and 0 stays 0, so these pass through unchanged.
            params.width = sizes[0] > 0 ? Math.round(sizes[0] * ratioX) : sizes[0];
            params.height = sizes[1] > 0 ? Math.round(sizes[1] * ratioY) : sizes[1];
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(Math.round(sizes[2] * ratioX),
                        Math.round(sizes[3] * ratioY), Math.round(sizes[4] * ratioX), Math.round(sizes[5] * ratioY));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(Math.round(sizes[6] * ratioX), Math.round(sizes[7] * ratioY),
                Math.round(sizes[8] * ratioX), Math.round(sizes[9] * ratioY));
        // Text scales by ratioX only, from a size stored rounded to whole px, so 15.5 px comes
        // back as 16 px on unregister. ScaleNewTextView instances, MarqueeTextView among them,
        // keep their text size.
        if (view instanceof TextView && !(view instanceof ScaleNewTextView)) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[10] * ratioX);
        }
    }
}
