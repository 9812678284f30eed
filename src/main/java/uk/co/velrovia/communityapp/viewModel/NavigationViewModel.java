/*
 * Runs background work for the navigation screen. On construction it keeps or creates a
 * NavigationState and starts a task that registers the stored push token with the server. On each
 * resume it starts a task that fetches notifications, and on pause it cancels both tasks. Each
 * task is a static AsyncTask that holds the activity only through a weak reference and skips its
 * work once the activity is gone. The notification task marks items new against a stored last-read
 * time, saves them, and then sets the alerts badge from the local count of new notifications. The
 * token task clears the stored token after a successful post.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import co.uk.rushorm.core.RushSearch;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.NotificationListModel;
import uk.co.velrovia.communityapp.model.NotificationModel;
import uk.co.velrovia.communityapp.state.NavigationState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class NavigationViewModel extends ViewModel {

    /**
     * Public and non-final; both nested tasks use it as their log tag.
     */
    public static String TAG = "NavigationViewModel";
    private NavigationActivity activity;
    /**
     * Kept so that onPause can cancel the task and loadNotifications can avoid starting a second
     * one while this one is unfinished.
     */
    private AsyncTask loadNotificationsTask;
    private NavigationState state;
    private AsyncTask sendPushNotificationTokenAsyncTask;

    public NavigationViewModel(NavigationActivity activity, @Nullable State state) {
        super(state);
        this.activity = activity;
        setState(state);
        // The only call in this class, so the token is sent at most once for each view model.
        sendPushNotificationToken();
    }

    @Override
    public void setState(@Nullable State state) {
       // A null state or any other State type gives a new NavigationState.
       if(state instanceof NavigationState) {
           this.state = (NavigationState) state;
       } else {
           this.state = new NavigationState();
       }
    }

    @Override
    public NavigationState getState() {
        return state;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a fetch, unless the previous fetch task has not yet finished.
        loadNotifications();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) may interrupt the background thread, and a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so the badge is not updated.
        if (loadNotificationsTask != null) {
            loadNotificationsTask.cancel(true);
        }
        if (sendPushNotificationTokenAsyncTask != null) {
            sendPushNotificationTokenAsyncTask.cancel(true);
        }
    }

    private void loadNotifications() {
        // A task that is PENDING or RUNNING is left alone; a new one starts only when there is
        // none or the last one has FINISHED.
        if (loadNotificationsTask == null || loadNotificationsTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadNotificationsTask = new LoadNotificationsAsyncTask(activity).execute();
        }
    }

    private void sendPushNotificationToken() {
        // This uses the same guard, but the method is called only from the constructor, so the
        // token task is not restarted after a pause cancels it.
        if (sendPushNotificationTokenAsyncTask == null || sendPushNotificationTokenAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            sendPushNotificationTokenAsyncTask = new SendPushNotificationTokenAsyncTask(activity).execute();
        }
    }

    /**
     * Static, with a weak reference, so a running task does not keep the activity from being
     * garbage collected.
     */
    private static class LoadNotificationsAsyncTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<NavigationActivity> navigationActivityWeakReference;

        private LoadNotificationsAsyncTask(NavigationActivity activity) {
            navigationActivityWeakReference = new WeakReference<NavigationActivity>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The activity is resolved once; if it has already been collected, the request is
            // skipped and the task just returns.
            final NavigationActivity activity = navigationActivityWeakReference.get();
            if (activity != null) {
                try {
                    // The notifications endpoint is called with an empty query map.
                    CommunityApplication.api().get(ApiRequest.Builder.buildUrl(
                            ApiRequest.Endpoints.NOTIFICATIONS, new HashMap<String, String>()
                    ), new ApiRequest.Callback() {
                        @Override
                        public void success(Request request, Response response) throws IOException {
                            String notificationsJSONString = response.body().string();
                            Log.i(TAG, notificationsJSONString);
                            NotificationListModel notificationListModel =
                                    NotificationListModel.buildFromJson(
                                            notificationsJSONString);
                            SharedPreferences sp =
                                    activity.getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE);
                            // The last-read time; when it is absent, every notification keeps the
                            // new flag it was parsed with.
                            String notificationsRead = sp.getString("notificationsRead", null);
                            if (notificationsRead != null) {
                                // The stored string must match this pattern exactly, and
                                // SimpleDateFormat parses it in the default time zone.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date date = df.parse(notificationsRead);
                                    for (NotificationModel notification : notificationListModel.getItems()) {
                                        // The comparison is strictly after: a notification in the
                                        // same second as the last-read time is not new, and one a
                                        // second later is.
                                        if (notification.getTime().after(date)) {
                                            notification.setNew(true);
                                        } else {
                                            notification.setNew(false);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The list is saved whether or not any flags were changed.
                            notificationListModel.save();
                        }

                        @Override
                        public void error(ErrorModel error) throws IOException {
                            throw new ErrorModel.Exception(error);
                        }
                    }, true);
                } catch (ErrorModel.Exception e) {
                    // Errors from the API and I/O failures are logged to Crashlytics only; the
                    // user is shown nothing.
                    Crashlytics.logException(e);
                } catch (IOException e) {
                    Crashlytics.logException(e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            NavigationActivity activity = navigationActivityWeakReference.get();
            if (activity != null) {
                // Counts every stored NotificationModel row flagged new, not just the rows in this
                // response.
                int newNotificationsCount = (int) new RushSearch()
                        .whereEqual("isNew", true)
                        .count(NotificationModel.class);
                // A count of zero leaves the badge at whatever value it already shows.
                if (newNotificationsCount > 0) {
                    activity.setAlertsBadgeNumber(newNotificationsCount);
                }
            }
        }

    }

    private static class SendPushNotificationTokenAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * deviceId, sp and token are read when the task is built, before execute, so
         * doInBackground works only from these copies.
         */
        String deviceId;
        SharedPreferences sp;
        String token;
        private WeakReference<NavigationActivity> navigationActivityWeakReference;

        private SendPushNotificationTokenAsyncTask(NavigationActivity activity) {
            navigationActivityWeakReference = new WeakReference<NavigationActivity>(activity);
            NavigationActivity navigationActivity = navigationActivityWeakReference.get();
            // If the activity is already gone, the fields stay null and doInBackground sends
            // nothing, so the null sp is never used.
            if (navigationActivity != null) {
                sp = navigationActivity.getSharedPreferences(Constants.PN_TOKEN_SP, Context.MODE_PRIVATE);
                deviceId = sp.getString("deviceId", null);
                token = sp.getString("token", null);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both values are required; if either is missing, nothing is posted.
            if (deviceId != null && token != null) {
                try {
                    CommunityApplication.api().post(ApiRequest.Builder.buildUrl(
                            ApiRequest.Endpoints.DEVICE_REGISTER, null
                            ), ApiRequest.Builder.getPostBody(
                            new HashMap<String, String>() {
                                {
                                    put("deviceId", SendPushNotificationTokenAsyncTask.this.deviceId);
                                    // The device type is always sent as the fixed string "1".
                                    put("deviceType", "1");
                                    put("token", SendPushNotificationTokenAsyncTask.this.token);
                                }
                            }
                    ), new ApiRequest.Callback() {
                        @Override
                        public void success(Request request, Response response) throws IOException {
                            Log.i(TAG, response.body().string());
                            // Removing both keys means a later task finds nothing to send until
                            // new values are stored; apply writes them in the background.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.remove("deviceId");
                            editor.remove("token");
                            editor.apply();
                        }

                        @Override
                        public void error(ErrorModel error) throws IOException {
                            throw new ErrorModel.Exception(error);
                        }
                    }, true);
                } catch (IOException e) {
                    // An IOException from the post is logged and printed, and the stored token is
                    // kept for the next attempt.
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

}
