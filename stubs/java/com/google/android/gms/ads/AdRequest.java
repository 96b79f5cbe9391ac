// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): only the members this app calls.
package com.google.android.gms.ads;

/** An ad request; this app only builds an empty one. */
public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
