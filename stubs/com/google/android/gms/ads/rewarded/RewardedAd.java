package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in for the ads SDK's rewarded ad (the SDK is not rebuilt here). There is no ad network
 * here, so every load reports that no ad is available, unless a test's own call to
 * {@link #fillForTest} asks for an ad that grants its reward when shown.
 */
public final class RewardedAd {

    private static boolean filledForTest;

    private RewardedAd() {}

    public interface RewardListener {
        void onUserEarnedReward();
    }

    /** For tests only: nothing in the app calls this. */
    public static void fillForTest(boolean filled) {
        filledForTest = filled;
    }

    public static void load(Context context, String adUnitId, AdLoadCallback<RewardedAd> callback) {
        boolean filled = filledForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) callback.onAdLoaded(new RewardedAd());
            else callback.onAdFailedToLoad("No ad available");
        });
    }

    public void show(Activity activity, RewardListener rewardListener) {
        // Grants the reward at once with no ad shown, whereas the SDK calls this only once the
        // user has earned the reward.
        rewardListener.onUserEarnedReward();
    }
}
