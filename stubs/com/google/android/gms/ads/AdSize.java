package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's banner size (the SDK is not rebuilt here): an adaptive banner as wide
 * as asked, its height 15% of the width, kept between 50 and 90 dp.
 */
public final class AdSize {

    public final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Context is unused here; a width of 400 gives a height of 60.
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }
}
