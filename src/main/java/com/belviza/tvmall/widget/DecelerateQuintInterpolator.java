/*
 * Eases with 1 + (f - 1)^5: 0 maps to 0, 0.5 to 0.96875 and 1 to 1.
 */
package com.belviza.tvmall.widget;

import android.view.animation.Interpolator;

final class DecelerateQuintInterpolator implements Interpolator {

    DecelerateQuintInterpolator() {
    }

    @Override
    public float getInterpolation(float f) {
        f--;
        return 1.0F + f * (f * (f * (f * f)));
    }
}
