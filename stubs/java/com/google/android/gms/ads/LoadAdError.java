// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): only the members this app calls.
package com.google.android.gms.ads;

/** The error handed to a load callback when no ad could be loaded. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
