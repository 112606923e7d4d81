package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's interstitial ad (the SDK is not rebuilt here). There is no ad network
 * here, so every load reports that no ad is available.
 */
public final class InterstitialAd {

    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdLoadCallback<InterstitialAd> callback) {
        // Always fails here, with no request made.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad("No ad available"));
    }

    /**
     * Empty here, whereas the SDK shows the ad.
     */
    public void show(Activity activity) {}
}
