// Stand-in for Google Analytics v4 (play-services-analytics, not served by any registry): only the members this app calls.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Receives the install-referrer broadcast; only logs the referrer, as there is no analytics service. */
public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        Log.d("GACampaign", "referrer: " + referrer);
    }
}
