/*
 * A clickable link span that draws without an underline. When tapped, it sends a local broadcast
 * with the link instead of opening it itself, and CREATOR can rebuild it from a Parcel.
 */
package uk.co.velrovia.communityapp.util;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * URLSpan without the underline
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent sets the link colour and underline first, so the underline must be turned off
        // after this call.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The parent would open the URL itself. Here the link goes in the "url" extra of an intent
        // with action Constants.OPEN_URL_TRIGGERED, and a receiver registered with
        // LocalBroadcastManager decides how to open it.
        Intent brOpenUrl = new Intent().putExtra("url", getURL())
                .setAction(Constants.OPEN_URL_TRIGGERED);
        LocalBroadcastManager.getInstance(widget.getContext()).sendBroadcast(brOpenUrl);
    }


    /*
     * Parcelable support
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @CallSuper
    public void writeToParcel(Parcel dest, int flags) {
    }

    public URLSpanNoUnderline(Parcel src) {
        super(src);
    }

    public static Parcelable.Creator<URLSpanNoUnderline> CREATOR = new Parcelable.Creator<URLSpanNoUnderline>() {
        @Override
        public URLSpanNoUnderline createFromParcel(Parcel src) {
            return new URLSpanNoUnderline(src);
        }

        @Override
        public URLSpanNoUnderline[] newArray(int size) {
            return new URLSpanNoUnderline[size];
        }
    };
}
