/*
 * Turns raw JPEG bytes from a camera capture into an upright image stored in the MediaStore and
 * reports its content URI. getFinalPhoto creates the MediaStore entry, then decodes, rotates,
 * optionally mirrors and writes the image on an AsyncTask worker thread. Back on the UI thread,
 * the callback receives finished(uri) on success or error() when no entry could be created or the
 * write failed. The activity supplies both the content resolver and the context for the font.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.ContentValues;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelActivity;
import uk.co.velrovia.communityapp.state.CameraState;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.util.Util;

public class CameraViewModel extends ViewModel {

    private static final String TAG = "CameraViewModel";
    private ViewModelActivity activity;
    private CameraState state;
    private Handler backgroundHandler;

    @Override
    public CameraState getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        if (state instanceof CameraState)
            this.state = (CameraState) state;
        else
            this.state = new CameraState();
    }

    public CameraViewModel(ViewModelActivity activity, @Nullable State state) {
        super(state);
        this.activity = activity;
        this.setState(state);
    }

    @Bindable
    public Typeface getTypeFace() {
        return FontManager.getTypeFace(activity.getBaseContext(), FontManager.GENERIC);
    }

    /**
     * The HandlerThread is created and started only on the first call and its Handler reused
     * afterwards; starting it before getLooper is what gives the thread a looper to attach to.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public void getFinalPhoto(byte[] jpegData, int sensorOrientation, int facing, Util.Callback callback) {


        new AsyncTask<Void, Void, Void>() {
            Uri uri;
            // A null insert result or a failed write sets this flag.
            boolean isError = false;

            @Override
            protected Void doInBackground(Void... voids) {

                // Combines the sensor angle and lens facing into the rotation applied to the
                // bitmap below.
                int realOrientation = Util.getOrientationAngle(sensorOrientation, facing);

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, Constants.TMP_PHOTO_NAME);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, Constants.MIME_TYPE_JPG);
                values.put(MediaStore.Images.ImageColumns.TITLE, Constants.TMP_PHOTO_NAME);
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, Constants.TMP_PHOTO_DESCRIPTION);
                // The column holds seconds since the epoch.
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                // The bitmap is rotated by the angle below, so the stored pixels are upright.
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);

                // insert returns null when no entry can be created, which skips the write and sets
                // the error flag.
                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


                if (uri != null) {
                    OutputStream output = null;
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

                        // Rotate the bitmap by the computed orientation angle
                        Matrix matrix = new Matrix();
                        matrix.postRotate(realOrientation);
                        if (facing == Constants.CAMERA_FACING_FRONT) { // mirror horizontally
                            Matrix matrixMirror = new Matrix();
                            // This matrix is a horizontal flip: a point (10, 5) becomes (-10, 5).
                            // postConcat applies it after the rotation, so a front-camera shot is
                            // first rotated and then mirrored.
                            matrixMirror.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});
                            matrix.postConcat(matrixMirror);
                        }
                        // The last argument turns on filtering. For a 90 or 270 degree angle,
                        // width and height swap: a 4000x3000 image comes out 3000x4000.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        output = activity.getContentResolver().openOutputStream(uri);
                        // Quality 100 is the highest JPEG quality; the stream is flushed only when
                        // compress reports success.
                        if (rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                            output.flush();
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "Cannot write to " + uri.getPath());
                        // The empty entry is removed and the capture reported as failed.
                        activity.getContentResolver().delete(uri, null, null);
                        isError = true;
                    } finally {
                        // Once opened, the stream is closed on every path, and a failure while
                        // closing is ignored, so it never turns a written photo into an error.
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                // ignore
                            }
                        }
                    }
                } else {
                    isError = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the UI thread, so the callback is called there, with the
                // URI only when the error flag is still false.
                if (!isError)
                    callback.finished(uri);
                else
                    callback.error();
            }
        }.execute();
    }
}
