// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): only the members this app calls.
// Plain stand-in: it loads no ad and never shows one.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    private static final String TAG = "InterstitialAdStandIn";
    /** Code and domain reported for every load: there is no ad to serve. */
    public static final int NO_FILL = 3;
    public static final String DOMAIN = "com.google.android.gms.ads";

    private FullScreenContentCallback fullScreenContentCallback;

    protected InterstitialAd() {
    }

    /**
     * Never yields an ad: the callback's onAdFailedToLoad runs on the main thread, after this
     * call returns, as an asynchronous load would.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        Log.d(TAG, "load " + adUnitId + ": no ad available (stand-in)");
        // Every load fails with code 3, the library's no-fill code; the library calls onAdLoaded
        // when an ad is served.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(NO_FILL, "No ad available (stand-in loads no ads).", DOMAIN)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    /** Shows nothing; reports the failure to show to the content callback, if one is set. */
    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdFailedToShowFullScreenContent(
                    new AdError(0, "No ad to show (stand-in shows no ads).", DOMAIN));
        }
    }
}
