// Stand-in for Google Analytics v4 (play-services-analytics, not served by any registry): only the members this app calls.
package com.google.android.gms.analytics;

import android.content.Context;

/** Entry point: one instance per process, handing out trackers. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource (tracking id etc.) is not read: hits only go to the log. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
