// Stand-in for ExoMedia 2.x's RenderBuilder: only holds what a renderer would be built from; the
// EMVideoView stand-in has no renderer (no ExoPlayer, no network), so nothing is built.
package com.devbrackets.android.exomedia.core.builder;

import android.content.Context;

public class RenderBuilder {

    protected final Context context;
    protected final String userAgent;
    protected final String uri;

    public RenderBuilder(Context context, String userAgent, String uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }
}
