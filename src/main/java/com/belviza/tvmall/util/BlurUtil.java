/*
 * Draws the activity's decor view into a bitmap one eighth its size. It then blurs the pixels with
 * two box passes, rows first and columns second, which together average a 9 by 9 block. Shrinking
 * first keeps the work small and widens the blur: a 4 pixel radius at the small size spans 32 on
 * screen.
 */
package com.belviza.tvmall.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Makes a blurred, shrunk picture of an activity's screen for a dialog's background.
 */
public class BlurUtil {
    private static final int SHRINK = 8;
    private static final int RADIUS = 4;

    /**
     * Null while the screen has no size yet.
     */
    public Bitmap blurActivity(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Integer division: a 1920x1080 screen gives 240x135.
        int width = decor.getWidth() / SHRINK;
        int height = decor.getHeight() / SHRINK;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/8 makes the full-size decor fit the small bitmap.
        canvas.scale(1f / SHRINK, 1f / SHRINK);
        decor.draw(canvas);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, true);
        boxBlur(pixels, width, height, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of a box blur along the rows, or along the columns.
     */
    private static void boxBlur(int[] pixels, int width, int height, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        // line holds an unblurred copy of the current row or column, so averages written back into
        // pixels don't feed later sums in the same line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[rows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window holds up to 2*RADIUS+1 = 9 neighbours and is clipped at the edges:
                // index 0 averages only 5. The unsigned shift keeps alpha in 0..255, while the
                // other channels are masked.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[rows ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
