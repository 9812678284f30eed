// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice;

import net.gotev.uploadservice.http.HttpStack;

/**
 * Stand-in for android-upload-service's UploadService: only its global settings. Uploads run on a
 * background thread started by BinaryUploadRequest.startUpload(); this is not an Android Service.
 */
public final class UploadService {

    /** Prefix of the broadcast action that carries upload events. */
    public static String NAMESPACE = "net.gotev";
    /** The stack requests are sent through; null means a default OkHttpClient. */
    public static HttpStack HTTP_STACK = null;
    /** Largest body, in bytes, of one request of a chunked upload. */
    public static int CHUNK_SIZE = 1024 * 1024;
    /** Wait in ms before the first retry; each further wait doubles up to MAX_RETRY_WAIT_TIME. */
    public static int INITIAL_RETRY_WAIT_TIME = 1000;
    public static int MAX_RETRY_WAIT_TIME = 100000;

    private UploadService() {
    }

    static String getActionBroadcast() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }
}
