// Stand-in for the IMA SDK's AdEvent: no ads load here, so no AdEvent is ever delivered.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
