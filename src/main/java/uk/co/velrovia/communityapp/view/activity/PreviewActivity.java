/*
 * Builds the preview in code: a black FrameLayout holding a full-size ImageView and, unless the
 * view-only flag is set, a row of two equal-width buttons along the bottom. The bitmap is the
 * video's thumbnail when the media type is MEDIA_VIDEO and otherwise comes from decodePhoto, which
 * first reads only the image bounds and then decodes at a reduced size. Each button handler sets a
 * result and closes the activity.
 */
package uk.co.velrovia.communityapp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import uk.co.velrovia.communityapp.util.Constants;

/**
 * Shows captured or chosen media: a photo, or a video's thumbnail. Opened for result (600) it
 * offers "Use", which returns media_type, media_path and comment_on_url, and "Discard", which
 * returns no data. Opened with is_from_upload_detail=true it only shows the media.
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String mediaType = getIntent().getStringExtra(Constants.MEDIA_TYPE);
        final String mediaPath = getIntent().getStringExtra(Constants.MEDIA_PATH);
        // Defaults to false, so a caller that leaves the flag out gets the Use and Discard
        // buttons.
        boolean viewOnly = getIntent().getBooleanExtra(Constants.IS_FROM_UPLOAD_DETAIL, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no path the image view stays empty. Any type other than MEDIA_VIDEO, a null type
        // included, is decoded as a photo.
        if (mediaPath != null) {
            imageView.setImageBitmap(Constants.MEDIA_VIDEO.equals(mediaType)
                    ? ThumbnailUtils.createVideoThumbnail(mediaPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
                    : decodePhoto(mediaPath));
        }
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (!viewOnly) {
            LinearLayout buttons = new LinearLayout(this);
            buttons.setOrientation(LinearLayout.HORIZONTAL);

            Button discardButton = new Button(this);
            discardButton.setText("Discard");
            discardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            // Both buttons have width 0 and weight 1, so they split the row in half.
            buttons.addView(discardButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            Button useButton = new Button(this);
            useButton.setText("Use");
            useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    data.putExtra(Constants.MEDIA_TYPE, mediaType);
                    data.putExtra(Constants.MEDIA_PATH, mediaPath);
                    // comment_on_url is passed on unchanged from the starting intent, and is null
                    // if it was not given.
                    data.putExtra(Constants.COMMENT_ON_URL, getIntent().getStringExtra(Constants.COMMENT_ON_URL));
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            buttons.addView(useButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            // Added after the image view, so the button row is drawn over the picture at its
            // bottom edge.
            root.addView(buttons, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        setContentView(root);
    }

    /**
     * Decodes the photo scaled down by powers of two to about the screen size, so a full camera
     * picture does not run out of memory.
     */
    private Bitmap decodePhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        int sampleSize = 1;
        // The sample size doubles while one more halving still leaves the longer side at least the
        // screen's longer side. For a 4000x3000 photo on a 1920x1080 screen: 4000/2=2000 ≥ 1920
        // gives 2, then 4000/4=1000 < 1920 stops, so the photo decodes at 2000x1500. A photo
        // already smaller than the screen keeps a sample size of 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
