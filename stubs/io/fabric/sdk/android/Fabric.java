// Stand-in for Fabric: no crash-reporting service can be reached, so with() starts nothing; the
// Crashlytics stand-in writes to the device log on its own.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
