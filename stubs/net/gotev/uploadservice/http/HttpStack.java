// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice.http;

import net.gotev.uploadservice.ServerResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for android-upload-service's HttpStack: sends one request and returns the response.
 */
public interface HttpStack {

    /** headers may include Content-Type, which then is the body's media type. */
    ServerResponse request(String method, String url, Map<String, String> headers, byte[] body) throws IOException;
}
