// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice;

import java.io.Serializable;

/**
 * Stand-in for android-upload-service's UploadInfo: which upload an event is about and how far it
 * has got.
 */
public class UploadInfo implements Serializable {

    private final String uploadId;
    private final long uploadedBytes;
    private final long totalBytes;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public String getUploadId() {
        return uploadId;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
