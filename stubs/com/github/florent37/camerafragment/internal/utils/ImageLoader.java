// Stand-in for CameraFragment's ImageLoader (not served): into() decodes the local file with
// BitmapFactory, scaled down to about the view's size when it is known, and sets it on the view.
package com.github.florent37.camerafragment.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {

    private final String path;

    private ImageLoader(String path) {
        this.path = path;
    }

    public void into(ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static class Builder {
        private String path;

        public Builder(Context context) {
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(path);
        }
    }
}
