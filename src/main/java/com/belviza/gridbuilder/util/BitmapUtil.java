/*
 * Builds the reflection in two steps: captureLayout renders a layout into a bitmap, then
 * processBitmap flips it and fades it, and a null capture passes straight through. applyCornerMask
 * works apart from these and combines a source with a rounded-rectangle mask into a new bitmap.
 */
package com.belviza.gridbuilder.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.ViewGroup;

/**
 * Bitmaps for the grid's reflection row and the rounded corners of the video window.
 */
public class BitmapUtil {

    /**
     * The layout's picture from its top down to topY px above its bottom, less the bottom margin;
     * null while it has no size.
     */
    public static Bitmap captureLayout(ViewGroup layout, int bottomMargin, int topY) {
        int width = layout.getWidth();
        // Example: a layout 600 px high with topY 100 and bottomMargin 20 gives a bitmap 480 px
        // high.
        int height = layout.getHeight() - topY - bottomMargin;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole layout is drawn, but the canvas is only as big as the bitmap, so the rows
        // below height are clipped off.
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The picture upside down, fading out downwards: a reflection. Null stays null.
     */
    public static Bitmap processBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap result = reflection.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // DST_IN keeps the flipped pixels scaled by the gradient's alpha, so only that alpha
        // matters: it starts at 0x70 at the top and falls to fully clear at the bottom.
        paint.setShader(new LinearGradient(0, 0, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }

    /**
     * The source drawn through a rounded rectangle of the given corner radius with the given
     * mode: SRC_OUT keeps only what lies outside it, the four corners.
     */
    public static Bitmap applyCornerMask(Bitmap source, int radius, PorterDuff.Mode mode) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint draws the rounded rectangle opaque; the xfermode is set only
        // afterwards, so the source combines with that shape rather than with empty pixels.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }
}
