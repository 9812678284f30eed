/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications. The data map is
 * converted to a JSONObject, and its "message" entry becomes the notification text. An optional
 * "url" entry is tracked through AnalyticsHelper and passed to NavigationActivity as the
 * "notificationUrl" extra, so a tap can open it. Notification payloads are only logged, not
 * displayed, by this code.
 */
package uk.co.velrovia.communityapp.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class PushNotificationService extends FirebaseMessagingService {

    private static String TAG = "PushNotificationService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                // The payload map is copied into a JSONObject so its values can be read with get.
                // get throws JSONException when "message" is missing; that goes to the catch
                // below, and no notification is shown.
                JSONObject data = new JSONObject(remoteMessage.getData());
                String msg = data.get("message").toString();

                if(msg != null) {
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // The title is the app name, BigTextStyle shows the full text when the
                    // notification is expanded, the default notification sound plays, and
                    // setAutoCancel removes the notification once it is tapped.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.statusbar_icon) //a resource for your custom small icon
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.SplashBgColor))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(msg) //ContentText in your notification
                            .setAutoCancel(true)  //allows auto cancel of notification
                            .setSound(soundUri)  //to set the sound
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(msg));

                    // The two branches differ only in the "notificationUrl" extra and the
                    // analytics call; both open NavigationActivity.
                    if(data.has("url") && data.get("url") != null) {
                        // check that there is notification url data
                        String url = data.get("url").toString();

                        // tracking notification with the mobile url address as the title.
                        AnalyticsHelper.getInstance().trackClickNotificationPush(url);

                        Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
                        intent.putExtra("notificationUrl", url);
                        // NEW_TASK is needed to start an activity from a service context.
                        // CLEAR_TASK removes the app's existing task, so NavigationActivity starts
                        // as its only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Request code 0 together with FLAG_UPDATE_CURRENT makes both branches
                        // share one PendingIntent slot, so the newest message's extras replace any
                        // earlier ones.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.setContentIntent(pendingIntent);

                    } else {
                        // without url data the notification just opens the app

                        Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.setContentIntent(pendingIntent);
                    }
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // The fixed id 0 makes each new message replace the previous notification
                    // instead of stacking beside it.
                    notificationManager.notify(0, notificationBuilder.build());
                }

            } catch (JSONException e) {
                // A JSON error is reported to Crashlytics, and the message is dropped without a
                // notification.
                Crashlytics.logException(e);
                e.printStackTrace();
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

}
