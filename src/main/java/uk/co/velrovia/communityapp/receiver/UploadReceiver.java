/*
 * Relays upload-service broadcasts for progress, cancellation, error and completion to a single
 * UploadStatusDelegate, which the owner sets after construction. Each callback checks for a
 * delegate first, so events that arrive before setDelegate, or after it is set to null, are
 * dropped silently.
 */
package uk.co.velrovia.communityapp.receiver;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;
import net.gotev.uploadservice.UploadStatusDelegate;

public class UploadReceiver extends UploadServiceBroadcastReceiver {

    /**
     * The delegate is package-private and can be replaced at any time; only the latest delegate
     * receives events.
     */
    UploadStatusDelegate delegate;

    public void setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        if(delegate != null) {
            delegate.onProgress(context, uploadInfo);
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        if(delegate != null) {
            delegate.onCancelled(context, uploadInfo);
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        if(delegate != null) {
            delegate.onError(context, uploadInfo, serverResponse, exception);
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        if(delegate != null) {
            delegate.onCompleted(context, uploadInfo, serverResponse);
        }
    }
}
