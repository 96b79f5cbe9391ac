// Stand-in for Google Analytics v4 (play-services-analytics, not served by any registry): only the members this app calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Keeps the values set on it and writes every hit sent to the log (tag "GATracker"); nothing leaves the device. */
public class Tracker {
    private static final String TAG = "GATracker";
    private final int configResId;
    private final Map<String, String> values = new HashMap<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public void setAppName(String appName) {
        values.put("&an", appName);
    }

    /** A hit is the tracker's values overlaid with the hit's own parameters. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(values);
        if (params != null) {
            hit.putAll(params);
        }
        Log.d(TAG, "hit (config " + configResId + "): " + hit);
    }
}
