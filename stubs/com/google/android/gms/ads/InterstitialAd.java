// Stand-in for Google Mobile Ads' InterstitialAd: no ad network can be reached, so every loadAd
// fails: the listener set at delivery time gets onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR), posted
// to the main looper. No ad is ever loaded, so show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private static final String TAG = "Ads";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "Ad " + adUnitId + " failed to load: no ad network");
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void show() {
        Log.w(TAG, "Ad " + adUnitId + " is not loaded, so it cannot be shown");
    }
}
