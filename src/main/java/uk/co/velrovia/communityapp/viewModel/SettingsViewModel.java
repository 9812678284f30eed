/*
 * Backs the settings screen for data binding. It supplies the title strings, the font and the
 * current user model, uploads a new avatar and triggers logout. The user model lives in a
 * SettingsState, which is either passed in or rebuilt from the uid stored in the login shared
 * preferences. An avatar upload re-encodes the chosen image to a temporary JPEG and posts it to
 * the user profile endpoint. On success it saves the returned user data and pushes its model into
 * the state, which notifies bound views; failures reach the screen as local broadcasts.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.UserDataModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.state.SettingsState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.util.Util;

public class SettingsViewModel extends ViewModel
{
    private static final String TAG = "SettingsViewModel";
    private SettingsState state;
    /**
     * Supplies the activity, context and resources that the getters, the preferences lookup and
     * the logout broadcast all go through.
     */
    private Fragment fragment;

    public SettingsViewModel(Fragment fragment,@Nullable State state)
    {
        super(state);
        this.fragment = fragment;
        // The fragment is assigned before this call because the null-state branch reads shared
        // preferences through the fragment's activity.
        this.setState(state);
    }

    @Override
    public SettingsState getState()
    {
        return  this.state;
    }

    @Override
    public void setState(State state)
    {
        if (state != null) {
            this.state = (SettingsState) state;
        }
        else {
            SharedPreferences prefs = this.fragment.getActivity().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE);
            String uid = prefs.getString("uid", null);

            // With no stored uid the logout broadcast is sent, yet a SettingsState is still built
            // with a null uid, so getState returns an object in this branch too.
            if(uid == null) {
                LocalBroadcastManager.getInstance(this.fragment.getContext()).sendBroadcast(new Intent().setAction(Constants.LOGOUT_TRIGGERED));
            }

            this.state = new SettingsState(uid);
        }
    }

    @Bindable
    public String getTitle()
    {
        return fragment.getActivity().getResources().getString(R.string.settings);
    }
    @Bindable
    public String getBackTitle()
    {
        return fragment.getActivity().getResources().getString(R.string.myFeed);
    }

    @Bindable
    public UserModel getUserModel()
    {
        return getState().getUserModel();
    }

    public void setUserModel(UserModel value)
    {
        this.getState().setUserModel(value);
        // Notifying BR.userModel makes bound views call getUserModel again and show the new user.
        this.notifyPropertyChanged(BR.userModel);
    }
    @Bindable
    public Typeface getTypeFace()
    {
        return  FontManager.getTypeFace(this.fragment.getContext(),FontManager.GENERIC);
    }

    /**
     * Re-encodes the picked image as JPEG, uploads it as the avatar, and deletes the local copy
     * whether the request succeeds or fails. IO failures are logged and broadcast as
     * AvatarUploadError here, not rethrown.
     */
    public  void  uploadAvatar(Context context, Uri uri, @Nullable final ApiRequest.Progress progress)
    {
        try {

            InputStream imageStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            // The stream is closed as soon as decoding ends; from here on the whole image is held
            // in memory as a bitmap.
            imageStream.close();

            File photoDirectory = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
            // mkdirs leaves an existing folder untouched, so repeated uploads reuse the same
            // directory.
            photoDirectory.mkdirs();

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The path takes the form "<external storage>/<app name>/AVATAR_" plus a
            // yyyyMMdd_HHmmss stamp plus ".jpg", so each upload in a different second gets its own
            // file.
            final String compressedImagePath = photoDirectory + "/" + "AVATAR_"+timeStamp + ".jpg";

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 70 out of 100 trades file size for detail. Re-encoding writes no EXIF
            // metadata, which is why the original's EXIF is copied back below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);

            FileOutputStream compressedImage = new FileOutputStream(compressedImagePath);
            bytes.writeTo(compressedImage);
            compressedImage.close();
            bytes.close();
            // EXIF is read from the file path resolved for the content uri and copied onto the new
            // JPEG, which keeps tags such as orientation.
            ExifInterface oldExif =  new ExifInterface(Util.getRealPathFromURI(context, uri));
            Util.copyExif(oldExif,compressedImagePath);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The extension "jpg" is looked up in Android's MIME table, which gives "image/jpeg".
            final String mimeType =  mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(compressedImagePath));

            // The multipart body has a single avatar part that streams the temporary file and
            // reports upload progress through the optional listener.
            CommunityApplication.api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.USER_PROFILE, null),
                            ApiRequest.Builder.getMultipartBody(new HashMap<String, RequestBody>() {{
                            // The map key holds the part's name and filename parameters; the
                            // filename sent is always avatar.jpg, whatever the local timestamped
                            // name is.
                            put("name=\"avatar\"; filename=\"avatar.jpg\"", ApiRequest.Builder.createProgressRequestBody(MediaType.parse(mimeType), new File(compressedImagePath), progress));
                            }}),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    String data = response.body().string();
                                    Log.i(TAG, data);
                                    // The response JSON is parsed and saved before the state is
                                    // updated, so the stored user data and the bound model hold
                                    // the same user.
                                    UserDataModel userDataModel = UserDataModel.buildFromJson(data);
                                    userDataModel.save();
                                    setUserModel(userDataModel.getData());
                                    Util.deleteFile(compressedImagePath);
                                }

                                @Override
                                public void error(ErrorModel model) throws IOException {
                                    // The temporary JPEG is deleted before the error is rethrown
                                    // as ErrorModel.Exception, so the file does not outlive a
                                    // failed request.
                                    Util.deleteFile(compressedImagePath);
                                    throw new ErrorModel.Exception(model);
                                }
                            }, true);
        } catch (IOException error) {
            Crashlytics.logException(error);
            error.printStackTrace();
            // The settings screen shows the message in an error alert.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent()
                    .putExtra("message", error.getMessage())
                    .setAction(Constants.AVATAR_UPLOAD_ERROR));
        }
    }

    public void  actionLogout()
    {
        // This sends the same logout action that setState sends when no uid is stored, using the
        // application context.
        LocalBroadcastManager.getInstance(this.fragment.getActivity().getApplicationContext()).sendBroadcast(new Intent().setAction(Constants.LOGOUT_TRIGGERED));
    }

}
