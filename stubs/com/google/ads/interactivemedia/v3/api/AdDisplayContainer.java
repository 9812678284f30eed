// Stand-in for the IMA SDK's AdDisplayContainer: no ad is ever shown, so the container view is not
// used.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {

    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup adContainer) {
    }
}
