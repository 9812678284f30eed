// Stand-in for the IMA SDK's AdsManagerLoadedEvent: never delivered, since no ads load here.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
