// Stand-in for the IMA SDK's AdsLoader: no ad network can be reached, so requestAds reports an
// AdErrorEvent to every error listener, posted to the main looper; ads-loaded listeners are never
// called.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
    }

    public void requestAds(final AdsRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdErrorEvent event = new AdErrorEvent(
                        new AdError("Ad request failed: no ad network available for " + request.adTagUrl));
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                    listener.onAdError(event);
                }
            }
        });
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
