package com.belviza.tvmall.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view around the X axis while sliding it along Y by up to half the view's height.
 */
public class FlipAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private float centerX;
    private float centerY;
    private Camera camera;
    private final boolean reverse;
    private final boolean upward;
    private View view;

    /**
     * Creates a 3D flip animation between two angles around the X axis.
     *
     * @param fromDegrees  the start angle of the 3D rotation
     * @param toDegrees    the end angle of the 3D rotation
     * @param reverse      true to translate from the offset back to the origin, false to translate away from it
     * @param upward       true to translate towards positive Y, false towards negative Y
     * @param view         the View whose size gives the rotation center
     */
    public FlipAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean upward, View view) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.reverse = reverse;
        this.upward = upward;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // The angle is interpolated linearly, so from 0 to 90 at time 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        // This sign sets the slide direction: +1 moves towards positive Y, -1 towards negative Y.
        final int scrollToCenterY = upward ? 1 : -1;
        final Matrix matrix = t.getMatrix();

        camera.save();
        // With reverse, the offset runs from -centerY to 0; otherwise it runs from 0 to centerY.
        // For example, height 200 with upward and reverse goes from -100 at the start to 0 at the
        // end.
        if (reverse) {
            camera.translate(0.0f, scrollToCenterY * this.centerY * (interpolatedTime - 1f), 0.0f);
        } else {
            camera.translate(0.0f, scrollToCenterY * this.centerY * interpolatedTime, 0.0f);
        }
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the center makes the rotation happen about the view's middle rather
        // than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
        // The center comes from the constructor's view, not from the width and height arguments.
        // Integer division means width 301 gives 150. The camera is also created here, so this
        // must run before applyTransformation.
        this.centerX = view.getWidth() / 2;
        this.centerY = view.getHeight() / 2;
    }
}
