// Stand-in for Android Upload Service (net.gotev.uploadservice): uploads through the app's OkHttp client.
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.http.HttpStack;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for android-upload-service's OkHttpStack: sends upload requests through the given
 * OkHttpClient (with its cookie jar, timeouts and cache).
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ServerResponse request(String method, String url, Map<String, String> headers, byte[] body) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        MediaType type = null;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                type = MediaType.parse(header.getValue());
            }
        }
        builder.method(method, body == null ? null : RequestBody.create(type, body));
        Response response = client.newCall(builder.build()).execute();
        try {
            ResponseBody responseBody = response.body();
            return new ServerResponse(response.code(), responseBody != null ? responseBody.bytes() : new byte[0]);
        } finally {
            response.close();
        }
    }
}
