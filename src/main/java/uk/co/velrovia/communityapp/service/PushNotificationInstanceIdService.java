/*
 * Saves the Firebase instance id and registration token to private shared preferences each time
 * the token refreshes, so that they can be read back from that file later.
 */
package uk.co.velrovia.communityapp.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import uk.co.velrovia.communityapp.util.Constants;

public class PushNotificationInstanceIdService extends FirebaseInstanceIdService {

    private static String TAG = "PushNotificationService";

    /**
     * Stores the refreshed FCM token and the instance id in shared preferences.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String deviceId = FirebaseInstanceId.getInstance().getId();
        Log.d(TAG, "got new token");
        Log.d(TAG, "device id is: " + deviceId);

        // The file named by Constants.PN_TOKEN_SP holds the values under the keys "deviceId" and
        // "token", and any reader must use these same keys. apply writes to disk asynchronously,
        // so the method returns without waiting for the save to finish.
        SharedPreferences pref = getSharedPreferences(Constants.PN_TOKEN_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("deviceId", deviceId);
        editor.putString("token", refreshedToken);
        editor.apply();
    }
}
