/*
 * Shared keys and codes: broadcast action names built on one package prefix, intent extra and
 * media keys, MIME strings, stored setting names, and small int codes for camera, UI state and
 * orientation.
 */
package uk.co.velrovia.communityapp.util;

public class Constants {

    /**
     * Each action name from LOGOUT_TRIGGERED to TMP_PHOTO_NAME appends its own suffix to this
     * prefix, so all of them share one namespace.
     */
    private static final String PREFIX = "uk.co.velrovia.communityApp.";
    public static final String LOGOUT_TRIGGERED = PREFIX + ".LogoutTriggered";
    public static final String DELETED_COMMENT = PREFIX + ".DeletedComment";
    public static final String RESUMED_CONECTIVITY = PREFIX + ".ResumedConectivity";
    public static final String NO_CONECTIVITY = PREFIX + ".NoConectivity";
    /**
     * URLSpanNoUnderline.onClick sends a local broadcast with this action and the link under the
     * "url" extra, so a receiver must register for this same string.
     */
    public static final String OPEN_URL_TRIGGERED = PREFIX + ".OpenUrlTriggered";
    public static final String CHANGE_PASSWORD_TRIGGERED = PREFIX + ".ChangePasswordTriggered";
    public static final String AVATAR_UPLOAD_FINISHED = PREFIX + ".AvatarUploadFinished";
    public static final String AVATAR_UPLOAD_PROGRESS = PREFIX + ".AvatarUploadProgress";
    public static final String AVATAR_UPLOAD_ERROR = PREFIX + ".AvatarUploadError";
    public static final String TMP_PHOTO_NAME = PREFIX + ".tmpPhoto";
    public static final String TMP_PHOTO_DESCRIPTION = "temporary file from camera";
    public static final String MIME_TYPE_IMAGE = "image";
    public static final String MIME_TYPE_VIDEO = "video";
    public static final String MIME_TYPE_JPG = "image/jpg";
    public static final int CAMERA_ACTIVITY = 550;
    public static final int PREVIEW_ACTIVITY = 600;
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;
    /**
     * The codes 1 to 3 are distinct, so one int tells which of the three states is shown.
     */
    public static final int PHOTO_UI = 1;
    public static final int VIDEO_UI = 2;
    public static final int IN_PROGRESS_UI = 3;
    public static final String MEDIA_PHOTO = "media_photo";
    public static final String MEDIA_TYPE = "media_type";
    public static final String MEDIA_PATH = "media_path";
    public static final String MEDIA_VIDEO = "media_video";
    /**
     * The codes 1 to 4 are distinct, so one int names a single orientation.
     */
    public static final int ORIENTATION_PORTRAIT_NORMAL = 1;
    public static final int ORIENTATION_PORTRAIT_INVERTED = 2;
    public static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
    public static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
    /**
     * This holds the same string as MIME_TYPE_IMAGE, and VIDEO matches MIME_TYPE_VIDEO, so a
     * comparison gives the same result with either one.
     */
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static String LOGIN_SP = "Login";
    public static String CLUB_SP = "Club";
    public static String PN_TOKEN_SP = "PushNotificationToken";
    public static String REFERRER_SP = "Referrer";
    public static final String IS_FROM_UPLOAD_DETAIL = "is_from_upload_detail";
    public static final String NOTIFICATION_URL = "notification_url";
    public static final String COMMENT_ON_URL = "comment_on_url";
    public static final int EXTERNAL_WRITE_PERMISSION = 1;
}
