// Stand-in for Google Mobile Ads: no ad network can be reached, so initialize() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "Mobile Ads stand-in: no ad network, nothing initialised for " + applicationCode);
    }
}
