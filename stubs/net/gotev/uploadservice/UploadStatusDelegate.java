// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice;

import android.content.Context;

/**
 * Stand-in for android-upload-service's UploadStatusDelegate (with the chunked-upload event).
 */
public interface UploadStatusDelegate {

    void onProgress(Context context, UploadInfo uploadInfo);

    void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

    void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(Context context, UploadInfo uploadInfo);

    void onChunkCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);
}
