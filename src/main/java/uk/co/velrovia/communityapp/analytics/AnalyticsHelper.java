package uk.co.velrovia.communityapp.analytics;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.enums.AssetType;
import uk.co.velrovia.communityapp.model.enums.SignInType;

/**
 * Facade for all analytics event tracking.
 */
public final class AnalyticsHelper {

    /**
     * Provider flags are tested with String.matches, so a provider is on only when the whole
     * resource value is exactly "true"; "True" or " true" leaves it off.
     */
    private static final String TRUE = "true";

    /**
     * Static state shared by every caller; the tracker is created lazily on the first Google
     * event.
     */
    private static AnalyticsHelper instance;
    private static Tracker tracker;
    private static GoogleAnalytics googleAnalytics;

    private AnalyticsHelper() {
    }

    /**
     * Singleton constructor. Double locking pattern used.
     *
     * @return an instance of the class
     */
    public static AnalyticsHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first events create a single tracker. It needs googleAnalytics
     * from initialise(), and it is reached only when the Google flag is true, the same flag
     * initialise() checks.
     */
    private synchronized Tracker getGoogleAnalyticsTracker() {
        if (tracker == null) {
            final Context context = CommunityApplication.getContext();
            tracker = googleAnalytics.newTracker(context.getResources()
                    .getString(R.string.ga_trackingId));
        }
        return tracker;
    }

    /**
     * Sets up Google Analytics with the configured tracking id and starts Flurry,
     * each only if enabled in config.
     */
    public void initialise() {
        // Each provider is set up only if its string resource enables it, so a build can switch
        // either one off without code changes.
        final Context context = CommunityApplication.getContext();
        if(context.getString(R.string.analytics_provider_google).matches(TRUE)) {
            googleAnalytics = GoogleAnalytics.getInstance(context);
            // Queued Google hits are dispatched every 10 seconds.
            googleAnalytics.setLocalDispatchPeriod(10);
            googleAnalytics.newTracker(context.getString(R.string.ga_trackingId));
        }
        if(context.getString(R.string.analytics_provider_flurry).matches(TRUE)) {
            // Flurry is told not to capture uncaught exceptions, so crashes are not reported
            // through it.
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(false)
                    .withContinueSessionMillis(10)
                    .withLogLevel(Log.DEBUG)
                    .build(context, context.getString(R.string.flurry_api_key));
        }
    }

    /**
     * Sends one event to every enabled provider. When properties are given, the Google hit is that
     * map alone, so the event name reaches Google only through the null branch.
     */
    private void logEvent(final String eventName,
                          final ArrayMap<String, String> properties) {

        final Context context = CommunityApplication.getContext();

        if(context.getString(R.string.analytics_provider_google).matches(TRUE)) {
            if(properties != null) {
                getGoogleAnalyticsTracker().send(properties);
            } else {
                // A null map becomes a single category entry, e.g. {"category": "AppLaunch"} for
                // trackAppLaunch.
                getGoogleAnalyticsTracker().send(getArrayMap("category", eventName));
            }
        }
        if(context.getString(R.string.analytics_provider_flurry).matches(TRUE)) {
            // Flurry always receives the event name, with properties or null.
            FlurryAgent.logEvent(eventName, properties);
        }
    }

    /**
     * Tracks the application launch event
     */
    public void trackAppLaunch() {
        logEvent("AppLaunch", null);
    }

    /**
     * Tracks the built in sponsorship screen show event
     */
    public void trackShowSponsorshipScreen() {
        logEvent("SponsorLogo", null);
    }

    /**
     * Tracks successful login with the specified sign in type
     * @param signInType type of sign in
     */
    public void trackLoginSuccess(final SignInType signInType) {
        // signInType must be non-null because getValue() is called on it.
        logEvent("Login Success",
                getArrayMap("AuthMethod", signInType.getValue()));
    }

    /**
     * Tracks unsuccessful login with the specified sign in type
     * @param signInType type of sign in
     * @param error optional - error text
     */
    public void trackLoginFailure(final SignInType signInType, final String error) {
        final ArrayMap<String, String> properties = getArrayMap("AuthMethod",
                signInType.getValue());
        // Null or whitespace-only error text is left out, so the event carries only AuthMethod.
        if(error != null && error.trim().length() != 0) {
            properties.put("error", error);
        }
        logEvent("Login Failure", properties);
    }

    /**
     * Tracks successful sign up with the specified sign in type
     * @param signInType type of sign in
     */
    public void trackSignupSuccess(final SignInType signInType) {
        logEvent("SignUp Success",
                getArrayMap("AuthMethod", signInType.getValue()));
    }

    /**
     * Tracks unsuccessful sign up with the specified sign in type
     * @param signInType type of sign in
     * @param error optional - error text
     */
    public void trackSignupFailure(final SignInType signInType, final String error) {
        final ArrayMap<String, String> properties = getArrayMap("AuthMethod",
                signInType.getValue());
        if(error != null && error.trim().length() != 0) {
            properties.put("error", error);
        }
        logEvent("SignUp Failure", properties);
    }

    /**
     * Tracks successful reset password action
     */
    public void trackResetPasswordSuccess() {
        logEvent("Reset Password Success", null);
    }

    /**
     * Tracks unsuccessful reset password action
     * @param error optional - error text
     */
    public void trackResetPasswordFailure(final String error) {
        final ArrayMap<String, String> properties = new ArrayMap<>();
        if(error != null && error.trim().length() != 0) {
            properties.put("error", error);
        }
        logEvent("Reset Password Failure", properties);
    }

    /**
     * Tracks the logout action
     */
    public void trackLogout() {
        logEvent("Logout", null);
    }

    /**
     * Tracks the clicking of the notification from the push notification
     * @param assetUid asset's uid
     */
    public void trackClickNotificationPush(final String assetUid) {
        final ArrayMap<String, String> properties =
                getArrayMap("Source", "PushNotification");
        // The key "url" carries the asset uid, not a URL.
        properties.put("url", assetUid);
        logEvent("ClickNotification", properties);
    }

    /**
     * Tracks the play video event. Parameter AssetId, AssetTitle, AssetType
     * @param assetModel asset model of the video
     */
    public void trackPlayVideo(final AssetModel assetModel) {
        // A null model sends nothing. The Like, Unlike, Delete, Share and VideoResponseClick
        // trackers have no such check and need a non-null model.
        if(assetModel != null) {
            logEvent("PlayVideo", getProperties(assetModel));
        }
    }

    /**
     * Tracks the view image event. Parameters AssetId, AssetTitle, AssetType
     * @param assetModel asset model of the image
     */
    public void trackShowImage(final AssetModel assetModel) {
        if(assetModel != null) {
            logEvent("ShowImage", getProperties(assetModel));
        }
    }

    /**
     * Tracks the follow action of a user by the current user
     * @param userId uid of the user followed
     * @param userName username of the user followed
     */
    public void trackFollow(final String userId, final String userName) {
        final ArrayMap<String, String> properties =
                getArrayMap("FollowUserId", userId);
        properties.put("FollowUserName", userName);
        logEvent("Follow", properties);
    }

    /**
     * Tracks the un follow action of a user by the current user
     * @param userId uid of the user unfollowed
     * @param userName username of the user unfollowed
     */
    public void trackUnFollow(final String userId, final String userName) {
        final ArrayMap<String, String> properties =
                getArrayMap("UnfollowUserId", userId);
        properties.put("UnfollowUserName", userName);
        logEvent("Unfollow", properties);
    }

    /**
     * Tracks the Like(Action id) an asset
     * @param assetModel asset model
     */
    public void trackLike(final AssetModel assetModel) {
        // assetModel must be non-null; getProperties reads it directly.
        logEvent("Like", getProperties(assetModel));
    }

    /**
     * Tracks the UnLike(Action id) an asset
     * @param assetModel asset model
     */
    public void trackUnLike(final AssetModel assetModel) {
        logEvent("Unlike", getProperties(assetModel));
    }

    /**
     * Tracks the adding of comment to an asset
     * @param commentId uid of the comment
     */
    public void trackAddComment(final String commentId) {
        logEvent("AddComment", getArrayMap("CommentId", commentId));
    }

    /**
     * Tracks the deletion of a comment of an asset
     * @param commentId uid of the comment
     */
    public void trackDeleteComment(final String commentId) {
        logEvent("DeleteComment", getArrayMap("CommentId", commentId));
    }

    /**
     * Tracks the user click on the Video Response Button
     * @param assetModel asset model
     */
    public void trackVideoResponseClick(final AssetModel assetModel) {
        logEvent("VideoResponseClick", getProperties(assetModel));
    }

    /**
     * Tracks if the recommended assets screen has been launched
     */
    public void trackViewRecommendedAssets() {
        logEvent("ViewRecommendedAssets", null);
    }

    /**
     * Tracks the selection of an asset
     * @param assetUid asset's uid
     */
    public void trackSelectAssetDetail(final String assetUid) {
        logEvent("SelectAsset", getArrayMap("AssetId", assetUid));
    }

    /**
     * Tracks the click event on the recommended profile item
     * @param userId uid of the user
     * @param userName username of the user
     */
    public void trackSelectRecommendedUser(final String userId, final String userName) {
        final ArrayMap<String, String> properties =
                getArrayMap("SelectedUserId", userId);
        properties.put("SelectedUserName", userName);
        logEvent("SelectRecommendedUser", properties);
    }

    /**
     * Tracks if the recommended profile screen has been launched
     */
    public void trackViewRecommendedUsers() {
        logEvent("ViewRecommendedUsers", null);
    }

    /**
     * Tracks the click event on the search screen
     * @param term search term
     * @param type either assets or users
     */
    public void trackShowClickOnSearch(final String term, final String type) {
        final ArrayMap<String, String> properties = getArrayMap("SearchTerm", term);
        properties.put("SearchType", type);
        logEvent("ClickOnResult", properties);
    }

    /**
     * Tracks the Create from camera event
     * @param assetType - AssetType e.g. photo/video
     */
    public void trackCreateFromCamera(final AssetType assetType) {
        // assetType must be non-null because getValue() is called on it.
        logEvent("CreateFromCamera", getArrayMap("AssetType", assetType.getValue()));
    }

    /**
     * Tracks the select from camera roll event
     * @param assetType - AssetType e.g. photo/video
     */
    public void trackSelectFromCameraRoll(final AssetType assetType) {
        logEvent("SelectFromCameraRoll", getArrayMap("AssetType", assetType.getValue()));
    }

    /**
     * Tracks the UploadStart event. Map specifies AssetType.
     * @param assetType AssetType
     */
    public void trackUploadStart(final String assetType) {
        logEvent("UploadStart", getArrayMap("AssetType", assetType));
    }

    /**
     * Tracks the UploadDiscard event. Map specifies AssetType.
     * @param assetType AssetType
     */
    public void trackUploadDiscard(final String assetType) {
        logEvent("UploadDiscard", getArrayMap("AssetType", assetType));
    }

    /**
     * Tracks the display of the feedback form event.
     */
    public void trackFeedbackFormView() {
        logEvent("FeedbackFormView", null);
    }

    /**
     * Tracks the display of the user profile.
     * @param uid - uid of the user
     */
    public void trackShowUserProfile(final String uid) {
        logEvent("ShowUserProfile", getArrayMap("SelectedUserId", uid));
    }

    /**
     * Tracks the search event.
     */
    public void trackSearch() {
        logEvent("Search", null);
    }

    /**
     * Tracks the Delete(Action id) an asset
     * @param assetModel asset model
     */
    public void trackDelete(final AssetModel assetModel) {
        logEvent("Delete", getProperties(assetModel));
    }

    /**
     * Tracks the sharing of an asset.
     * @param assetModel - Model of asset to be shared
     */
    public void trackShare(final AssetModel assetModel) {
        logEvent("Share", getProperties(assetModel));
    }

    /**
     * Tracks the opening of the menu.
     */
    public void trackOpenMenu() {
        logEvent("OpenMenu", null);
    }

    /**
     * Tracks the selection of a menu item.
     * @param name - Name of menu item associated with feed.
     */
    public void trackSelectMenuItem(final String name) {
        logEvent("ChooseMenuItem", getArrayMap("menuItemName", name));
    }

    /**
     * Tracks the navigation between the feed via the bottom bar.
     */
    public void trackBottomBarNavigation(final String feedName) {
        logEvent("navigation", getArrayMap("feed", feedName));
    }


    /**
     * Tracks the flagging of an asset.
     * @param assetUid - uid of asset to flag.
     */
    public void trackFlag(final String assetUid) {
        logEvent("flag", getArrayMap("flagId", assetUid));
    }

    /**
     * Builds AssetId, AssetTitle and, when recognised, AssetType. A null or blank name falls back
     * to the fixed placeholder text.
     */
    private ArrayMap<String, String> getProperties(final AssetModel assetModel) {
        String assetTitle = assetModel.getName();
        if(assetTitle == null || assetTitle.trim().length() == 0) {
            assetTitle = "No Title ((asset.uid))";
        }
        final ArrayMap<String, String> properties = getArrayMap("AssetId", assetModel.getUid());
        properties.put("AssetTitle", assetTitle);
        AssetType assetType = AssetType.fromValue(assetModel.getAssetType());
        // An unrecognised type value is left out of the map rather than sent as null.
        if(assetType != null) {
            properties.put("AssetType", assetType.getValue());
        }
        return properties;
    }

    /**
     * Every map starts with one entry, and callers add to it with put. Putting an existing key
     * replaces its value, so each key appears once.
     */
    private ArrayMap<String, String> getArrayMap(final String key, final String value) {
        final ArrayMap<String, String> properties = new ArrayMap<>();
        properties.put(key, value);
        return properties;
    }

}
