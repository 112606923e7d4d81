package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's native ad view (the SDK is not rebuilt here): a frame that keeps the
 * ad and the asset views registered with it.
 */
public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAd nativeAd;
    public MediaView mediaView;
    public View headlineView, bodyView, callToActionView, iconView, priceView, starRatingView,
            storeView, advertiserView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These setters only store the ad and views; unlike the SDK, no clicks or impressions are
     * tracked through them.
     */
    public void setNativeAd(UnifiedNativeAd ad) { nativeAd = ad; }
    public void setMediaView(MediaView view) { mediaView = view; }
    public void setHeadlineView(View view) { headlineView = view; }
    public void setBodyView(View view) { bodyView = view; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public void setIconView(View view) { iconView = view; }
    public void setPriceView(View view) { priceView = view; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public void setStoreView(View view) { storeView = view; }
    public void setAdvertiserView(View view) { advertiserView = view; }
}
