// Stand-in for Crashlytics (not served by any registry here): logged exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        // Only logs; nothing is reported, unlike Crashlytics.
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
