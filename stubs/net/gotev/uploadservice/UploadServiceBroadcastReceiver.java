// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Stand-in for android-upload-service's UploadServiceBroadcastReceiver: receives the upload
 * events broadcast within the app (action built from UploadService.NAMESPACE) and passes each to
 * the matching on* method. The on* methods do nothing unless overridden.
 */
public class UploadServiceBroadcastReceiver extends BroadcastReceiver implements UploadStatusDelegate {

    static final int PROGRESS = 1;
    static final int ERROR = 2;
    static final int COMPLETED = 3;
    static final int CANCELLED = 4;
    static final int CHUNK_COMPLETED = 5;

    static final String EXTRA_STATUS = "status";
    static final String EXTRA_INFO = "info";
    static final String EXTRA_RESPONSE = "response";
    static final String EXTRA_EXCEPTION = "exception";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.getActionBroadcast().equals(intent.getAction())) {
            return;
        }
        UploadInfo info = (UploadInfo) intent.getSerializableExtra(EXTRA_INFO);
        ServerResponse response = (ServerResponse) intent.getSerializableExtra(EXTRA_RESPONSE);
        switch (intent.getIntExtra(EXTRA_STATUS, 0)) {
            case PROGRESS:
                onProgress(context, info);
                break;
            case ERROR:
                onError(context, info, response, (Exception) intent.getSerializableExtra(EXTRA_EXCEPTION));
                break;
            case COMPLETED:
                onCompleted(context, info, response);
                break;
            case CANCELLED:
                onCancelled(context, info);
                break;
            case CHUNK_COMPLETED:
                onChunkCompleted(context, info, response);
                break;
            default:
                break;
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(UploadService.getActionBroadcast());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onChunkCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
    }

    /** Sends one event to the receivers registered in this app. */
    static void broadcast(Context context, int status, UploadInfo info, ServerResponse response, Exception exception) {
        Intent intent = new Intent(UploadService.getActionBroadcast());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_INFO, info);
        intent.putExtra(EXTRA_RESPONSE, response);
        intent.putExtra(EXTRA_EXCEPTION, exception);
        context.sendBroadcast(intent);
    }
}
