// Stand-in for Crashlytics: nothing is sent to a crash-reporting service; reports go to the
// device log (android.util.Log) instead.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
