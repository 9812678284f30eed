/*
 * Builds its whole screen in code, with no layout file: one Fresco drawee view filling the window,
 * loaded from the caller's URL.
 */
package uk.co.velrovia.communityapp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the image at the "imageUrl" extra full screen.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SimpleDraweeView imageView = new SimpleDraweeView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER keeps the image's aspect ratio and leaves the unused space black.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setImageURI(getIntent().getStringExtra("imageUrl"));
        setContentView(imageView);
    }
}
