/*
 * Holds font asset paths under fonts/ and turns a path into a Typeface loaded from the app's
 * assets.
 */
package uk.co.velrovia.communityapp.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    public static final String ROOT = "fonts/", FONTAWESOME = ROOT + "fontawesome-webfont.ttf";
    public static final String GENERIC = ROOT + "veee.otf";
    public static final String LOGO = ROOT + "logo.otf";

    /**
     * This creates a new Typeface from assets on every call, with nothing cached.
     */
    public static Typeface getTypeFace(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
