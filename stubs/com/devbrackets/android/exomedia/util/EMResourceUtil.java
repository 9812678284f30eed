// Stand-in for ExoMedia's EMResourceUtil: tints a drawable with a color state list resource.
package com.devbrackets.android.exomedia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class EMResourceUtil {

    private EMResourceUtil() {
    }

    public static Drawable tintList(Context context, int drawableRes, int tintListRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes)).mutate();
        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, tintListRes));
        return drawable;
    }
}
