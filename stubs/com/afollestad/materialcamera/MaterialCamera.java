// Stand-in for MaterialCamera (not served): the library's own capture screen isn't available, so
// start() asks the device's camera app (MediaStore.ACTION_VIDEO_CAPTURE, or ACTION_IMAGE_CAPTURE
// after stillShot()) through the fragment's startActivityForResult; its result comes back to the
// fragment's onActivityResult under the same request code. The look-and-feel options (labels,
// icons, facing, retry, warnings, auto-submit, save folder) belong to the library's own screen and
// are not used. With no camera app, the fragment gets RESULT_CANCELED with the exception under
// "mcam_error", as the library reports errors.
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public class MaterialCamera {

    public static final String ERROR_EXTRA = "mcam_error";

    private final Fragment fragment;
    private boolean stillShot;

    public MaterialCamera(Fragment fragment) {
        this.fragment = fragment;
    }

    public MaterialCamera saveDir(File dir) {
        return this;
    }

    public MaterialCamera showPortraitWarning(boolean show) {
        return this;
    }

    public MaterialCamera allowRetry(boolean allow) {
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean frontFacing) {
        return this;
    }

    public MaterialCamera autoSubmit(boolean autoSubmit) {
        return this;
    }

    public MaterialCamera labelConfirm(int stringRes) {
        return this;
    }

    public MaterialCamera iconRecord(int drawableRes) {
        return this;
    }

    public MaterialCamera iconStop(int drawableRes) {
        return this;
    }

    public MaterialCamera iconStillshot(int drawableRes) {
        return this;
    }

    public MaterialCamera iconFrontCamera(int drawableRes) {
        return this;
    }

    public MaterialCamera iconRearCamera(int drawableRes) {
        return this;
    }

    public MaterialCamera stillShot() {
        stillShot = true;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(stillShot ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra(ERROR_EXTRA, e));
        }
    }
}
