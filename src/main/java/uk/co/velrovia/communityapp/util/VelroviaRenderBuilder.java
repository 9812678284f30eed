package uk.co.velrovia.communityapp.util;

import android.content.Context;

import com.devbrackets.android.exomedia.core.builder.RenderBuilder;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Render builder for the video player whose media requests carry the API's cookies. The player
 * fetches media over HttpURLConnection, which takes its cookies from the default CookieHandler,
 * so the given cookie manager is installed as that default.
 */
public class VelroviaRenderBuilder extends RenderBuilder {

    public VelroviaRenderBuilder(Context context, String userAgent, String uri, CookieManager cookieManager) {
        super(context, userAgent, uri);
        CookieHandler.setDefault(cookieManager);
    }
}
