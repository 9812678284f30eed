// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * Stand-in for android-upload-service's ServerResponse: status code and body of a response.
 */
public class ServerResponse implements Serializable {

    private final int httpCode;
    private final byte[] body;

    public ServerResponse(int httpCode, byte[] body) {
        this.httpCode = httpCode;
        this.body = body != null ? body : new byte[0];
    }

    public int getHttpCode() {
        return httpCode;
    }

    public byte[] getBody() {
        return body;
    }

    public String getBodyAsString() {
        return new String(body, Charset.forName("UTF-8"));
    }
}
