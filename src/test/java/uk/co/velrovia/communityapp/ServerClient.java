/*
 * Sends blocking HTTPS requests to the API server on localhost through one shared OkHttpClient and
 * returns each response body as a string. A given token goes in the CommAccessToken header, and
 * any status other than 200 becomes an IOException carrying the code and the body.
 */
package uk.co.velrovia.communityapp;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Another user's client of the API server, for what other people do in a test: register, post,
 * like, follow.
 */
public final class ServerClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ServerClient() {
    }

    public static String get(String path, String token) throws IOException {
        return send(new Request.Builder().url("https://localhost/" + path), token);
    }

    /** POSTs the name/value pairs as a form. */
    public static String post(String path, String token, String... pairs) throws IOException {
        // Every POST sends format=json before the caller's fields.
        FormBody.Builder form = new FormBody.Builder().add("format", "json");
        // Pairs are read two at a time as name then value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        return send(new Request.Builder().url("https://localhost/" + path).post(form.build()), token);
    }

    private static String send(Request.Builder request, String token) throws IOException {
        if (token != null) {
            request.header("CommAccessToken", token);
        }
        // Closing the response in try-with-resources releases the connection even when the status
        // check throws.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            String body = response.body().string();
            if (response.code() != 200) {
                throw new IOException(response.code() + " " + body);
            }
            return body;
        }
    }
}
