// Stand-in for the IMA SDK's AdsRequest: only the ad tag is kept (for the failure message); the
// request is never sent (no ad network), so container and progress provider go unused.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {

    String adTagUrl;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
    }

    public void setContentProgressProvider(ContentProgressProvider contentProgressProvider) {
    }
}
