package com.pellatra.by.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pellatra.by.dataProviders.CommonProvider;

/**
 * The app's Application: starts loading the route data and holds the tracker and the screen in
 * front.
 */
public class InterCityApplication extends Application {

    private static InterCityApplication instance;
    private Tracker tracker;
    private Activity currentActivity;

    public static InterCityApplication instance() {
        return instance;
    }

    public static Context context() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonProvider.instance.StartLoadAllData();
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-INTERCITY-BY");
        }
        return tracker;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
