package uk.co.velrovia.communityapp.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentSettingsBinding;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.viewModel.SettingsViewModel;

/**
 * Settings screen. Avatar upload progress reaches the progress dialog through local broadcasts,
 * and the same receiver dismisses the dialog when the upload finishes.
 */
public class SettingsFragment extends ViewModelFragment {
    private static String TAG = "SettingsFragment";
    private SettingsViewModel viewModel;
    private FragmentSettingsBinding binding;

    private BroadcastReceiver broadcastReceiver;

    private AlertFragment alert;

    /**
     * Every task started by uploadAvatar is appended here. Nothing in this class removes entries.
     */
    private List<AsyncTask> currentTasks = new ArrayList<>();

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State state) {
        viewModel = new SettingsViewModel(this, state);
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        binding.setViewModel(viewModel);

        // Reuse a dialog already shown under the "progress" tag (the tag uploadAvatar shows it
        // with). After the view is recreated, the receiver then updates and dismisses the dialog
        // that is on screen, not a new instance that was never shown.
        Fragment prev = getFragmentManager().findFragmentByTag("progress");
        if (prev != null) {
            alert = (AlertFragment) prev;
        } else {
            alert = AlertFragment.newInstance(AlertFragment.Type.PROGRESS, null);
        }

        // Each intent action is matched separately. An action matching none of the branches is
        // only logged.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.i(TAG, intent.getAction());

                // setup avatars
                if (intent.getAction().equals(Constants.AVATAR_UPLOAD_PROGRESS)) {
                    int progress = intent.getIntExtra("progress", 0);
                    Log.i(TAG, "progress: " + progress);

                    // getDialog() may be null or not a MaterialDialog. instanceof is false for
                    // null, so the progress update is skipped rather than throwing.
                    if (alert.getDialog() instanceof MaterialDialog) {
                        MaterialDialog dialog = (MaterialDialog) alert.getDialog();
                        dialog.setProgress(progress);
                    }
                }

                if (intent.getAction().equals(Constants.AVATAR_UPLOAD_FINISHED)) {
                    alert.dismiss();
                }

                if (intent.getAction().equals(Constants.CHANGE_PASSWORD_TRIGGERED)) {
                    Log.i(TAG, "changing password");
                }

                if (intent.getAction().equals(Constants.AVATAR_UPLOAD_ERROR)) {
                    String message = intent.getStringExtra("message");
                    // The instance initializer of an anonymous HashMap captures message. message
                    // is null when the intent carries no "message" extra.
                    AlertFragment errorAlert = AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>(){{
                        put("title", "Error");
                        put("content", message);
                    }});
                    errorAlert.show(getFragmentManager(), null);
                }
            }
        };


        binding.changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionChangePassword();
            }
        });

        binding.deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDeleteAccount();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means broadcasts reach this receiver only
        // while the fragment is resumed. Broadcasts sent while it is paused are not delivered to
        // it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.AVATAR_UPLOAD_PROGRESS);
        filter.addAction(Constants.AVATAR_UPLOAD_FINISHED);
        filter.addAction(Constants.AVATAR_UPLOAD_ERROR);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Shows the progress dialog, then runs the upload off the UI thread. Progress and completion
     * reach the dialog only through broadcasts.
     */
    public void uploadAvatar(final Uri uri) {
        alert.show(getFragmentManager(), "progress");

        AsyncTask task = new AsyncTask<Void, Integer, Void>() {
            /**
             * Runs on the UI thread before {@link #doInBackground}.
             *
             * @see #onPostExecute
             * @see #doInBackground
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Override this method to perform a computation on a background thread. The
             * specified parameters are the parameters passed to {@link #execute} by the
             * caller of this task.
             * <p/>
             * This method can call {@link #publishProgress} to publish updates
             * on the UI thread.
             *
             * @param params The parameters of the task.
             * @return A result, defined by the subclass of this task.
             * @see #onPreExecute()
             * @see #onPostExecute
             * @see #publishProgress
             */
            @Override
            protected Void doInBackground(Void... params) {
                viewModel.uploadAvatar(getContext(), uri, new ApiRequest.Progress() {
                    @Override
                    public void progress(long remainingBytes, long totalBytes) {
                        // Worked example: remainingBytes 250 and totalBytes 1000 give 1 - 0.25 =
                        // 0.75, published as 75. 100 is reached when remainingBytes is 0. With both
                        // values 0 the result is NaN, which the int cast turns into 0.
                        float progress = 1f - ((float) remainingBytes / totalBytes);
                        // publishProgress hands the value to onProgressUpdate on the UI thread.
                        publishProgress((int) (progress * 100f));
                    }
                });
                return null;
            }

            /**
             * Runs on the UI thread after {@link #publishProgress} is invoked.
             * The specified values are the values passed to {@link #publishProgress}.
             *
             * @param values The values indicating progress.
             * @see #publishProgress
             * @see #doInBackground
             */
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Progress is relayed as a broadcast instead of touching the dialog directly, so
                // only the registered receiver applies it.
                // The application context is used, since the fragment may be detached by now.
                LocalBroadcastManager.getInstance(CommunityApplication.getContext()).sendBroadcast(new Intent()
                        .putExtra("progress", values[0])
                        .setAction(Constants.AVATAR_UPLOAD_PROGRESS));
            }

            /**
             * <p>Runs on the UI thread after {@link #doInBackground}. The
             * specified result is the value returned by {@link #doInBackground}.</p>
             * <p/>
             * <p>This method won't be invoked if the task was cancelled.</p>
             *
             * @param aVoid The result of the operation computed by {@link #doInBackground}.
             * @see #onPreExecute
             * @see #doInBackground
             * @see #onCancelled(Object)
             */
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Sent after doInBackground returns. The receiver dismisses the progress dialog on
                // this action.
                LocalBroadcastManager.getInstance(CommunityApplication.getContext()).sendBroadcast(new Intent()
                        .setAction(Constants.AVATAR_UPLOAD_FINISHED));
            }

            /**
             * <p>Applications should preferably override {@link #onCancelled(Object)}.
             * This method is invoked by the default implementation of
             * {@link #onCancelled(Object)}.</p>
             * <p/>
             * <p>Runs on the UI thread after {@link #cancel(boolean)} is invoked and
             * {@link #doInBackground(Object[])} has finished.</p>
             *
             * @see #onCancelled(Object)
             * @see #cancel(boolean)
             * @see #isCancelled()
             */
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();

        currentTasks.add(task);
    }

    /**
     * Each call creates a new dialog and shows it under the "changePassword" tag.
     */
    public void actionChangePassword() {
        AlertFragment changePasswordAlert = AlertFragment.newInstance(AlertFragment.Type.CHANGE_PASSWORD, null);
        changePasswordAlert.show(getFragmentManager(), "changePassword");
    }

    /**
     * Each call creates a new dialog and shows it under the "deleteAccount" tag.
     */
    public void actionDeleteAccount() {
        AlertFragment deleteAccountAlert = AlertFragment.newInstance(AlertFragment.Type.DELETE_ACCOUNT, null);
        deleteAccountAlert.show(getFragmentManager(), "deleteAccount");
    }
}
