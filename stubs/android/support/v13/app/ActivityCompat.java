// Stand-in for support-v13's ActivityCompat (support-v13 is not served): everything, including the
// static requestPermissions, is inherited from the v4 ActivityCompat.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
