// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * Stand-in for android-upload-service's UploadNotificationConfig: keeps the values; no
 * notification is shown.
 */
public class UploadNotificationConfig {

    private String title;
    private Bitmap largeIcon;
    private PendingIntent clickIntent;

    public UploadNotificationConfig() {
    }

    public UploadNotificationConfig setTitleForAllStatuses(String title) {
        this.title = title;
        return this;
    }

    public UploadNotificationConfig setLargeIconForAllStatuses(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public UploadNotificationConfig setClickIntentForAllStatuses(PendingIntent clickIntent) {
        this.clickIntent = clickIntent;
        return this;
    }
}
