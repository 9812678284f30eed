// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice;

import android.content.Context;

import net.gotev.uploadservice.http.HttpStack;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Stand-in for android-upload-service's BinaryUploadRequest (with the chunked-upload option):
 * POSTs a file's bytes as the request body through UploadService.HTTP_STACK on a background
 * thread. With chunk upload on, each piece of at most UploadService.CHUNK_SIZE bytes is its own
 * POST with "Content-Range: start-end/total" (end inclusive). A failed request is retried up to
 * maxRetries times. Events go out as broadcasts to UploadServiceBroadcastReceiver; only a 2xx
 * answer to the last request completes the upload.
 */
public class BinaryUploadRequest {

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private File file;
    private int maxRetries;
    private boolean autoDeleteFiles;
    private boolean chunkUpload;
    private UploadNotificationConfig notificationConfig;

    public BinaryUploadRequest(Context context, String uploadId, String serverUrl) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public BinaryUploadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public BinaryUploadRequest setFileToUpload(String path) throws FileNotFoundException {
        File candidate = new File(path);
        if (!candidate.isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        file = candidate;
        return this;
    }

    public BinaryUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public BinaryUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDeleteFiles) {
        this.autoDeleteFiles = autoDeleteFiles;
        return this;
    }

    /**
     * The config is stored but never read, so no upload notification is shown. The library builds
     * its progress and result notifications from this config.
     */
    public BinaryUploadRequest setNotificationConfig(UploadNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
        return this;
    }

    public BinaryUploadRequest setChunkUpload(boolean chunkUpload) {
        this.chunkUpload = chunkUpload;
        return this;
    }

    /** Starts the upload on a new thread and returns its id. */
    public String startUpload() {
        if (file == null) {
            throw new IllegalArgumentException("Set the file to upload first");
        }
        // A plain thread runs the upload here. The library instead hands the request to its own
        // Android service, UploadService, which performs the upload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "upload-" + uploadId).start();
        return uploadId;
    }

    private void upload() {
        HttpStack stack = UploadService.HTTP_STACK != null ? UploadService.HTTP_STACK : new OkHttpStack(new OkHttpClient());
        long total = file.length();
        boolean chunked = chunkUpload && total > 0 && UploadService.CHUNK_SIZE > 0;
        long uploaded = 0;
        ServerResponse response = null;
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                do {
                    int length = (int) (chunked ? Math.min(UploadService.CHUNK_SIZE, total - uploaded) : total);
                    byte[] body = new byte[length];
                    in.seek(uploaded);
                    in.readFully(body);
                    Map<String, String> requestHeaders = new LinkedHashMap<>(headers);
                    if (chunked) {
                        requestHeaders.put("Content-Range", uploaded + "-" + (uploaded + length - 1) + "/" + total);
                    }
                    response = send(stack, requestHeaders, body);
                    uploaded += length;
                    if (chunked) {
                        broadcast(UploadServiceBroadcastReceiver.CHUNK_COMPLETED, uploaded, total, response, null);
                    }
                    broadcast(UploadServiceBroadcastReceiver.PROGRESS, uploaded, total, null, null);
                } while (uploaded < total);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            broadcast(UploadServiceBroadcastReceiver.ERROR, uploaded, total, response, e);
            return;
        }
        if (response.getHttpCode() / 100 == 2) {
            if (autoDeleteFiles) {
                file.delete();
            }
            broadcast(UploadServiceBroadcastReceiver.COMPLETED, uploaded, total, response, null);
        } else {
            broadcast(UploadServiceBroadcastReceiver.ERROR, uploaded, total, response, null);
        }
    }

    private ServerResponse send(HttpStack stack, Map<String, String> requestHeaders, byte[] body)
            throws IOException, InterruptedException {
        long wait = UploadService.INITIAL_RETRY_WAIT_TIME;
        for (int attempt = 0; ; attempt++) {
            try {
                return stack.request("POST", serverUrl, requestHeaders, body);
            } catch (IOException e) {
                if (attempt >= maxRetries) {
                    throw e;
                }
                Thread.sleep(wait);
                wait = Math.min(wait * 2, UploadService.MAX_RETRY_WAIT_TIME);
            }
        }
    }

    private void broadcast(int status, long uploaded, long total, ServerResponse response, Exception exception) {
        UploadServiceBroadcastReceiver.broadcast(context, status, new UploadInfo(uploadId, uploaded, total), response, exception);
    }
}
