package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in for the ads SDK's native ad (the SDK is not rebuilt here). There is no ad network here,
 * so every load reports that no ad is available.
 */
public final class UnifiedNativeAd {

    private UnifiedNativeAd() {}

    public static void load(Context context, String adUnitId, AdLoadCallback<UnifiedNativeAd> callback) {
        // Always fails here, with no request made.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad("No ad available"));
    }
}
