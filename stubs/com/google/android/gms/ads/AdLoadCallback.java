/*
 * Errors arrive as Strings here, not as the SDK's LoadAdError.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's load callback (the SDK is not rebuilt here). Called on the main
 * thread once a load ends.
 */
public interface AdLoadCallback<T> {

    void onAdLoaded(T ad);

    void onAdFailedToLoad(String error);
}
