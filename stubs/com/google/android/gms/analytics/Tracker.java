// Stand-in for Google Analytics' Tracker: each hit it is sent goes to the log under the tag
// "Analytics", with the screen name set last.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        // Only logged, never sent, unlike the library's Tracker.
        Log.i("Analytics", trackingId + " screen=" + screenName + " " + params);
    }
}
