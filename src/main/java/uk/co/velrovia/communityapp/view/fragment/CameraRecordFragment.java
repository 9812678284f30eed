/*
 * Asks for storage permission, then builds a MaterialCamera set up for front-facing capture with
 * custom icons and starts it under CAMERA_RQ. onActivityResult handles whatever comes back under
 * that code. A result carrying a fixed error marker restarts the camera in still-shot mode. A
 * normal result is classed as video or photo by its MIME type and passed to the host, which must
 * be a CameraActivity. A failure shows the exception's message, and readableFileSize and fileSize
 * only feed the toast shown on success.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialcamera.MaterialCamera;

import java.io.File;
import java.text.DecimalFormat;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.activity.CameraActivity;

/**
 * Starts MaterialCamera as soon as its view is built, then hands the saved file to CameraActivity
 * or reports the error from the result.
 */
public class CameraRecordFragment extends Fragment {
  /**
   * Request code matched in onActivityResult; PERMISSION_RQ goes out with the permission request.
   */
  private static final int CAMERA_RQ = 6969;
  private static final int PERMISSION_RQ = 84;
  MaterialCamera materialCamera;

  /**
   * Sets an empty arguments bundle; nothing in this class reads it.
   */
  public static CameraRecordFragment getInstance() {
    CameraRecordFragment cameraRecordFragment = new CameraRecordFragment();
    Bundle bundle = new Bundle();
    cameraRecordFragment.setArguments(bundle);
    return cameraRecordFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) { // retain this fragment across configuration changes
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_camera_record, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
  }

  private void bindViews(View view) {

    if (ContextCompat.checkSelfPermission(getActivity(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
        PackageManager.PERMISSION_GRANTED
        ) {

      // PERMISSION_RQ identifies this request in the result callback, which this fragment gets
      requestPermissions(
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          PERMISSION_RQ);
    }

    // The permission request above does not block, so this check sees the state from before any
    // answer. On a first run without permission, saveDir is still null when handed to the camera.
    File saveDir = null;
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED) {
      saveDir = new File(Environment.getExternalStorageDirectory(),
          "MaterialCamera");
      saveDir.mkdirs();
    }

    materialCamera = new MaterialCamera(this)
        .saveDir(saveDir)
        .showPortraitWarning(false)
        .allowRetry(false)
        .defaultToFrontFacing(true)
        .autoSubmit(true)
        .labelConfirm(R.string.mcam_use_video)
        .iconRecord(R.drawable.take_video_button_start)
        .iconStop(R.drawable.take_video_button_stop)
        .iconStillshot(R.drawable.take_photo_button)
        .iconFrontCamera(R.drawable.switch_camera_button)
        .iconRearCamera(R.drawable.switch_camera_button);
    // The camera starts as soon as the view is created, so each new view launches it again.
    materialCamera.start(CAMERA_RQ);
  }

  /**
   * Picks the unit from the base-1024 logarithm. For 1536, log10(1536)/log10(1024) is about 1.06,
   * truncated to 1, so 1536/1024 = 1.5 formats as "1.5 KB". For 500 the index is 0, giving "500
   * B". Zero or negative sizes return early as plain bytes.
   */
  private String readableFileSize(long size) {
    if (size <= 0) {
      return size + " B";
    }

    final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
    int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
    return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " +
        units[digitGroups];
  }

  private String fileSize(File file) {
    return readableFileSize(file.length());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == CAMERA_RQ) {
      if (resultCode == Activity.RESULT_OK) {
        // A RESULT_OK reply is expected to carry an intent; when its error extra equals the fixed
        // marker string, the camera is rebuilt instead of the result being used.
        if ("cucu".equals(data.getStringExtra("mcam_error"))) {
          File saveDir = null;
          if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
              PackageManager.PERMISSION_GRANTED) {
            saveDir = new File(Environment.getExternalStorageDirectory(),
                "MaterialCamera");
            saveDir.mkdirs();
          }

          // The rebuilt camera turns on still-shot mode, retry and the portrait warning, and
          // reuses CAMERA_RQ so its result comes back to this same method.
          materialCamera = new MaterialCamera(this)
              .saveDir(saveDir)
              .showPortraitWarning(true)
              .allowRetry(true)
              .defaultToFrontFacing(true);
          materialCamera.stillShot();
          materialCamera.start(CAMERA_RQ);
        } else {
          // The saved file's path comes from the result URI. Any MIME type containing "video" is
          // sent as video, and every other type as photo.
          final File file = new File(data.getData().getPath());
          Toast.makeText(getActivity(), String.format("Saved to: %s, size: %s",
              file.getAbsolutePath(),
              fileSize(file)), Toast.LENGTH_LONG).show();
          ((CameraActivity) getActivity()).finishWithMedia(Util.getMimeType(file.getPath()).contains("video") ?
              Constants.MEDIA_VIDEO : Constants.MEDIA_PHOTO, file.getAbsolutePath());
        }
      } else if (data != null) {
        // Any other result reads the error extra as a serialized exception; when none is present,
        // nothing is shown.
        Exception e = (Exception) data.getSerializableExtra("mcam_error");
        if (e != null) {
          e.printStackTrace();
          Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
      }

    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first grant result decides whether the denial toast is shown.
    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
      Toast.makeText(getActivity(), "Videos will be saved in a cache directory instead of an " +
          "external storage directory since permission was denied.", Toast.LENGTH_LONG).show();
    }
  }
}
