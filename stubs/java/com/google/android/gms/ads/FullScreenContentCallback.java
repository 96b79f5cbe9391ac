// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): only the members this app calls.
package com.google.android.gms.ads;

/** Callbacks of a full-screen ad; the app overrides the two below. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
