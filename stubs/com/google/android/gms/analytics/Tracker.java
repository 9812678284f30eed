// Stand-in for a Google Analytics Tracker: send() writes the hit to the device log only.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, trackingId + " hit: " + params);
    }
}
