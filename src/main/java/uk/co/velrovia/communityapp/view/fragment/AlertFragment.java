/*
 * Builds loading, message, upload-progress and confirmation dialogs from one DialogFragment. A
 * caller picks a Type and optional string params through newInstance, which stores both in the
 * fragment arguments; onCreateDialog reads them back and switches on the type to build the
 * matching dialog. The change-password, delete-account and delete-comment dialogs each run a
 * server call on an AsyncTask: doInBackground calls the app's API client and turns a caught
 * IOException into an error flag, and onPostExecute, back on the main thread, either shows an
 * error in the still-open dialog or finishes the flow. Outcomes that other screens care about
 * leave the fragment as local broadcasts.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

/**
 * DialogFragment for alerts
 */
public class AlertFragment extends DialogFragment {
    /**
     * Chooses the dialog built in onCreateDialog; ERROR and NORMAL are built identically from the
     * "title" and "content" params.
     */
    public static enum Type {
        LOADING, // to show loading screen
        NORMAL,  // to show normal messages
        ERROR,   // to show special error messages
        PROGRESS,// to show progress bar for API request
        CHANGE_PASSWORD,
        DELETE_ACCOUNT,
        DELETE_COMMENT,
        EDIT_DELETE_ASSET_PROGRESS
    }

    /*
    / create a new instance of AlertFragment considering the type and params
     */
    public static AlertFragment newInstance(Type type, @Nullable HashMap<String, String> params) {
    	AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        // Params are optional; when absent no "params" key is stored and onCreateDialog reads null
        // for it.
        if (params != null) {
            args.putSerializable("params", params);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /*
    / build dialogs considering the type and params
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects the arguments set by newInstance; with no "type" stored, switching on the null
        // value throws a NullPointerException.
        Type type = (Type) getArguments().getSerializable("type");
        // The cast is unchecked; the stored map is only ever a HashMap of strings when it comes
        // from newInstance.
        HashMap<String, String> params = (HashMap<String, String>) getArguments().getSerializable("params");
        // Stays null for LOADING, which returns early, and for DELETE_COMMENT without a uid, in
        // which case null is returned at the end.
        MaterialDialog dialog = null;

        switch (type) {
            case LOADING:
                // return SweetAlertDialog instance (progress type)
                SweetAlertDialog loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("")
                        .showContentText(false);
                // change progressbar color
                loadingDialog.getProgressHelper().setBarColor(ContextCompat.getColor(getContext(), R.color.LoadingProgressColor));
                return loadingDialog;
            case ERROR:
            case NORMAL:
                // return normal MaterialDialog instance
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                        .theme(Theme.LIGHT);
                // Without params the dialog has neither title nor content; a missing "title" or
                // "content" key just passes null for that part.
                if (params != null) {
                    builder.title(params.get("title"));
                    builder.content(params.get("content"));
                }
                dialog = builder.build();
                break;
            // A determinate bar from 0 to 100 without min/max labels; touching outside does not
            // close it, only the cancel button or code does.
            case PROGRESS:
                // return progress bar instance
                dialog = new MaterialDialog.Builder(getActivity())
                        .theme(Theme.LIGHT)
                        .title(R.string.uploading)
                        .negativeText(R.string.cancel)
                        .progress(false, 100, false)
                        .canceledOnTouchOutside(false)
                        .build();
                break;
            // autoDismiss(false) keeps the dialog open after the save tap, so it can show
            // validation errors and the saving state, and it closes only through dismiss() in the
            // callbacks below.
            case CHANGE_PASSWORD:
                // return change password dialog instance
                dialog = new MaterialDialog.Builder(getActivity())
                        .theme(Theme.LIGHT)
                        .title(R.string.changePassword)
                        .positiveText(R.string.save)
                        .negativeText(R.string.cancel)
                        .customView(R.layout.fragment_change_password, false)
                        .autoDismiss(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // pull fields to check and force validate
                                final EditText newPassword   = (EditText) dialog.getCustomView().findViewById(R.id.newPassword);
                                // The custom view must contain newPassword and repeatPassword
                                // EditTexts, or these lookups return null.
                                final EditText repeatPassword = (EditText) dialog.getCustomView().findViewById(R.id.repeatPassword);

                                // start validation
                                int hasErrors = 0;

                                // check if the password matches required pattern.
                                if (! Util.matches(newPassword.getText().toString(), "^(?=.*[a-zA-Z0-9]).{6,}")) {
                                    // The pattern needs at least six characters with at least one
                                    // letter or digit: "abc12" fails on length, "!!!!!!" fails for
                                    // lacking a letter or digit, "pass!!" passes.
                                    newPassword.setError(getResources().getString(R.string.minimumCharsRequired));
                                    hasErrors = 1;
                                }

                                // check if 2 passwords match
                                if (! repeatPassword.getText().toString().equals(newPassword.getText().toString())) {
                                    repeatPassword.setError(getResources().getString(R.string.passwordMatch));
                                    // Both checks always run, so both fields can show errors at
                                    // once; for example "abc" and "abd" fail the length rule and
                                    // the match rule together.
                                    hasErrors = 1;
                                }

                                // finished validation, process result
                                if (hasErrors == 0) {
                                    // reset error message first
                                    newPassword.setError(null);
                                    // Earlier errors are cleared only on a valid attempt, so they
                                    // stay visible until the input passes both checks.
                                    repeatPassword.setError(null);

                                    // disable inputs and button
                                    newPassword.setEnabled(false);
                                    repeatPassword.setEnabled(false);
                                    dialog.setActionButton(which, R.string.saving);
                                    // Disabling the button keeps a second tap from starting
                                    // another request while this one runs.
                                    dialog.getActionButton(which).setEnabled(false);
                                    new AsyncTask<Void, Void, Void>() {
                                        // Written on the background thread and read in
                                        // onPostExecute, which runs after doInBackground finishes.
                                        private boolean error = false;
                                        // Stays null unless the server's error callback supplies a
                                        // message.
                                        private String message;

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            // The map carries one "password" key with the new
                                            // password as the request body.
                                            HashMap<String, String> postData = new HashMap<String, String>() {{
                                                put("password", newPassword.getText().toString());
                                            }};
                                            // call api to change the password
                                            try {
                                                CommunityApplication.api().post(
                                                        ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.USER_PROFILE, null),
                                                        ApiRequest.Builder.getPostBody(postData),
                                                        new ApiRequest.Callback() {
                                                            @Override
                                                            public void success(Request request, Response response) throws IOException {
                                                                // done, close dialog
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void error(ErrorModel errorModel) throws IOException {
                                                                // The server message is shown on the repeat field
                                                                // in onPostExecute.
                                                                message = errorModel.getMessage();
                                                                // The error is rethrown after the message is saved;
                                                                // error is set only when an IOException reaches the
                                                                // catch below.
                                                                throw new ErrorModel.Exception(errorModel);
                                                            }
                                                        },
                                                        true
                                                );
                                            } catch (IOException e) {
                                                // The exception is logged to Crashlytics and
                                                // swallowed so onPostExecute can still restore the
                                                // form.
                                                error = true;
                                                Crashlytics.logException(e);
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            // On success nothing happens here, because the success
                                            // callback has already dismissed the dialog.
                                            if (error) {
                                                // show error message to inform the error, a general
                                                // one when the server sent none, and let the user
                                                // try again
                                                repeatPassword.setError(message != null ? message : dialog.getContext().getString(R.string.somethingWrong));
                                                // Re-enabling the fields and restoring the save
                                                // label returns the form to its state before the
                                                // attempt, ready for a retry.
                                                newPassword.setEnabled(true);
                                                repeatPassword.setEnabled(true);
                                                dialog.setActionButton(which, R.string.save);
                                                dialog.getActionButton(which).setEnabled(true);
                                            }
                                        }
                                    }.execute();
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // cancel, just close dialog
                                dialog.dismiss();
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // hide keyboard when the dialog is dismissed
                                ((NavigationActivity) getActivity()).hideKeyboard();
                            }
                        })
                        .build();
                break;
            // autoDismiss(false) keeps this confirmation open while the delete request runs, so a
            // failure can be reported inside it.
            case DELETE_ACCOUNT:
                // return delete account dialog
                dialog = new MaterialDialog.Builder(getActivity())
                        .theme(Theme.DARK)
                        .title(R.string.areYouSure)
                        .titleColor(Color.RED)
                        .positiveText(R.string.delete)
                        .positiveColor(Color.RED)
                        .negativeText(R.string.cancel)
                        .content(R.string.deleteAccountContent)
                        .autoDismiss(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // confirm, do deletion
                                new AsyncTask<Void, Void, Void>() {
                                    private boolean error = false;

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        try {
                                            CommunityApplication.api().delete(
                                                    ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.USER_PROFILE, null),
                                                    ApiRequest.Builder.getPostBody(null),
                                                    new ApiRequest.Callback() {
                                                        @Override
                                                        public void success(Request request, Response response) throws IOException {
                                                            // done, close dialog and send log out broadcast
                                                            dialog.dismiss();
                                                            // The logout broadcast is sent only after the server
                                                            // accepted the deletion, so a failed request leaves
                                                            // the user logged in.
                                                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                                                                    new Intent().setAction(Constants.LOGOUT_TRIGGERED)
                                                            );
                                                        }

                                                        // The throw turns a server error into a failure of
                                                        // this call; only an IOException caught below sets
                                                        // error.
                                                        @Override
                                                        public void error(ErrorModel errorModel) throws IOException {
                                                            // The error is shown in onPostExecute.
                                                            throw new ErrorModel.Exception(errorModel);
                                                        }
                                                    },
                                                    true
                                            );
                                        } catch (IOException e) {
                                            error = true;
                                            Crashlytics.logException(e);
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        // On failure the dialog stays open with its text replaced
                                        // by a general error, and the user can tap delete again or
                                        // cancel.
                                        if (error) {
                                            // show error message to inform the error
                                            dialog.setContent(R.string.somethingWrong);
                                        }
                                    }
                                }.execute();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // cancel, just close dialog
                                dialog.dismiss();
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        })
                        .build();
                break;
            // The comment to delete is taken from the "uid" param.
            case DELETE_COMMENT:
                // delete comment dialog
                String commentUid = null;
                if (params != null) {
                    commentUid = params.get("uid");
                }
                // Without a uid no dialog is built, and onCreateDialog returns null for this type.
                if (commentUid != null) {
                    // make final copy for callback method
                    final String finalCommentUid = commentUid;

                    dialog = new MaterialDialog.Builder(getActivity())
                            .theme(Theme.LIGHT)
                            .title(R.string.confirm)
                            .titleColor(Color.RED)
                            .positiveText(R.string.yes)
                            .positiveColor(Color.RED)
                            .negativeText(R.string.no)
                            .negativeColor(Color.BLUE)
                            .content(R.string.areYouSureDelete)
                            .autoDismiss(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // confirm, do deletion
                                    new AsyncTask<Void, Void, Void>() {
                                        private boolean error = false;

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            // call api to delete comment from comment uid
                                            try {
                                                // The URL is the COMMENT endpoint followed by "/"
                                                // and the uid; for uid "42" the path ends in "/42".
                                                CommunityApplication.api().delete(
                                                        ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.COMMENT + "/" + finalCommentUid, null),
                                                        ApiRequest.Builder.getPostBody(null),
                                                        new ApiRequest.Callback() {
                                                            @Override
                                                            public void error(ErrorModel errorModel) throws IOException {
                                                                throw new ErrorModel.Exception(errorModel);
                                                            }

                                                            // Nothing is done here; the broadcast and dismissal
                                                            // wait for onPostExecute so they run on the main
                                                            // thread.
                                                            @Override
                                                            public void success(Request request, Response response) throws IOException {
                                                                // do nothing
                                                            }
                                                        },
                                                        true
                                                );
                                            } catch (IOException e) {
                                                error = true;
                                                Crashlytics.logException(e);
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);

                                            // Unlike account deletion, the result is handled here
                                            // rather than in the success callback.
                                            if (error) {
                                                // show error message
                                                dialog.setContent(R.string.somethingWrong);
                                            } else {
                                                // send broadcast with the uid so the comment can be removed from view
                                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                                                        new Intent()
                                                                .putExtra("uid", finalCommentUid)
                                                                .setAction(Constants.DELETED_COMMENT)
                                                );
                                                // Dismissed only after the broadcast, and only on
                                                // success; on failure the dialog stays open with the
                                                // error text.
                                                dialog.dismiss();
                                            }
                                        }
                                    }.execute();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            })
                            .build();
                }
                break;
            // Shows only the "content" param with no buttons, and cancelable(false) blocks the
            // back key and outside touches, so only a dismiss call closes it.
            case EDIT_DELETE_ASSET_PROGRESS:
                // edit/deletion in progress
                MaterialDialog.Builder editDeleteAssetProgressBuilder = new MaterialDialog.Builder(getActivity())
                        .theme(Theme.LIGHT);
                if (params != null) {
                    editDeleteAssetProgressBuilder.content(params.get("content"));
                }
                dialog = editDeleteAssetProgressBuilder.cancelable(false).build();
                break;
        }

        // Null only when DELETE_COMMENT had no uid; every other type builds a dialog or has
        // already returned.
        return dialog;
    }
}
