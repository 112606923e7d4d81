/*
 * Interpolator producing a damped oscillation that starts at 0 and settles near 1.
 */
package com.velvovan.premrajindagi.support;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float input)
    {
        // At input 1, e^-5 × cos 20 ≈ 0.003, giving about 0.997.
        return (float)(1 - Math.pow(Math.E, -input / 0.2D) * Math.cos(input * 20.0F));
    }
}
