/*
 * Sends HTTP requests to the app's API through one shared OkHttp client and reports each outcome
 * through a Callback. Callers build URLs and bodies with the Builder helpers and the Endpoints
 * paths. They then call get, post or delete, which block the calling thread, or asyncGet, which
 * runs the GET on an AsyncTask. Private calls add the token kept in the login SharedPreferences as
 * a CommAccessToken header. A 401 (in post, only for private calls) sends that token to the login
 * endpoint; on success the new token is saved and the request repeated, and a failed refresh
 * broadcasts a logout. withCookies and the five-argument post swap the shared client for one with
 * a persistent cookie jar.
 */
package uk.co.velrovia.communityapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.LoginModel;
import uk.co.velrovia.communityapp.model.deserializer.LoginModelDeserializer;

public class ApiRequest {

    /**
     * Single shared instance, created lazily by getInstance. Every caller shares its client and
     * token preferences.
     */
    private static ApiRequest instance;

    private static String TAG = "ApiRequest";

    private OkHttpClient client;
    private PersistentCookieJar cookieJar;
    /**
     * Login preferences. The "token" key is read before each request and rewritten by
     * refreshToken.
     */
    private SharedPreferences sharedPreferences;
    private SetCookieCache cookieCache;
    private Cache cache;
    private Context context;

    /**
     * The given context is kept for the life of the singleton. The client gets a 15-second connect
     * timeout and 30-second read and write timeouts, follows redirects, and retries after
     * connection failures.
     */
    private ApiRequest(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE);
        File httpCacheDirectory = new File(context.getCacheDir(), "okhttp3cache");
        cache = new Cache(httpCacheDirectory, 10*1024*1024);
        cookieCache = new SetCookieCache();
        client = new OkHttpClient.Builder()
                .cache(null).followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * Each call builds a new PersistentCookieJar over the same in-memory SetCookieCache, with
     * cookies persisted in SharedPreferences. It then replaces the shared client with a copy that
     * uses this jar, so every later request through this instance sends and stores cookies.
     */
    public ApiRequest withCookies(){
        this.cookieJar = new PersistentCookieJar(cookieCache, new SharedPrefsCookiePersistor(context));
        client = client.newBuilder().cookieJar(cookieJar).build();
        return this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public PersistentCookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Only stores the field; the client keeps whatever jar withCookies gave it.
     */
    public void setCookieJar(PersistentCookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    /**
     * The context passed on the first call is kept; contexts passed later are ignored.
     */
    public static ApiRequest getInstance(Context context){
        if(instance == null){
            instance = new ApiRequest(context);
        }
        return instance;
    }

    /**
     * Blocking GET, so it must run off the main thread. The no-cache header makes any cache
     * revalidate with the server. A private call with no stored token returns without calling
     * either callback method. On 200 the callback gets the open response and must read or close
     * it.
     */
    public void get(final HttpUrl url, final Callback callback, final boolean isPrivate) throws IOException{
        Request.Builder builder = new Request.Builder()
                .cacheControl(new CacheControl.Builder()
                        .noCache()
                        .build())
                .url(url);
        final String token = sharedPreferences.getString("token", null);
        if(isPrivate) {
            if(token == null){
                return;
            }
            builder.addHeader("CommAccessToken", token);
        }
        final Request request = builder.build();
        Response response = client.newCall(request).execute();
        if(response.code() == HttpURLConnection.HTTP_OK) {
            callback.success(request, response);
        }
        else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
            response.close();
            refreshToken(token, new Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    get(url, callback, isPrivate);
                }

                @Override
                public void error(ErrorModel error) throws IOException {

                }
            });
        }
        else {
            // Any other status reads the whole body as text and passes the parsed ErrorModel to
            // error().
            String json = response.body().string();
            Log.i(TAG, json);
            callback.error(ErrorModel.buildFromJson(json));
        }
    }

    /**
     * With both flags true, the token is refreshed before the first attempt and the plain GET then
     * runs with the new token; otherwise this is just the three-argument get. A missing stored
     * token makes the refresh only log, so no request is sent.
     */
    public void get(final HttpUrl url, final Callback callback, final boolean isPrivate, boolean refreshToken) throws IOException{
        if(refreshToken && isPrivate){
            refreshToken(sharedPreferences.getString("token", null), new Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    get(url, callback, isPrivate);
                }

                @Override
                public void error(ErrorModel error) throws IOException {

                }
            });
        }
        else {
            get(url, callback, isPrivate);
        }
    }

    /**
     * Returns at once. The request runs on an AsyncTask, and the callback is invoked from
     * onPostExecute on the main thread.
     */
    public void asyncGet(final HttpUrl url, final Callback callback, final boolean isPrivate){
        new AsyncGetRequest(this, url, callback, isPrivate).execute();
    }

    public static class AsyncGetRequest extends AsyncTask<Void, Void, Void>{

        /**
         * Weak references let the task run without keeping the singleton, URL or callback alive. A
         * callback held only by this task may be collected, and then no request is sent.
         */
        private WeakReference<ApiRequest> apiRequestWeakReference;
        private WeakReference<HttpUrl> httpUrlWeakReference;
        private WeakReference<Callback> callbackWeakReference;
        private WeakReference<Boolean> privateWeakReference;

        private Request request;
        private Response response;
        private boolean taskSuccessful;

        public AsyncGetRequest(ApiRequest apiRequest, HttpUrl httpUrl, Callback callback, boolean isPrivate){
            this.apiRequestWeakReference = new WeakReference<>(apiRequest);
            this.httpUrlWeakReference = new WeakReference<>(httpUrl);
            this.callbackWeakReference = new WeakReference<>(callback);
            this.privateWeakReference = new WeakReference<>(isPrivate);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // quick check if references lost
                if(apiRequestWeakReference.get() == null
                        || httpUrlWeakReference.get() == null
                        || callbackWeakReference.get() == null
                        || privateWeakReference.get() == null
                        ) {
                    return null;
                }
                Request.Builder builder = new Request.Builder()
                        .cacheControl(new CacheControl.Builder()
                                .noCache()
                                .build())
                        .url(httpUrlWeakReference.get());
                String token = apiRequestWeakReference.get().sharedPreferences.getString("token", null);
                if(privateWeakReference.get()) {
                    // Unlike get(), a private call with no token is still sent, with an empty
                    // header value.
                    if(token == null) {
                        token = "";
                    }
                    builder.addHeader("CommAccessToken", token);
                }
                request = builder.build();
                // The response stays open so onPostExecute can pass it to the callback or read its
                // error body.
                response = apiRequestWeakReference.get().client.newCall(request).execute();
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    taskSuccessful = true;
                }
                else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                    // The refresh runs on this background thread. On success, a new task repeats
                    // the request with the same arguments and delivers its result, so this task
                    // drops the 401 answer and calls no callback.
                    response.close();
                    response = null;
                    apiRequestWeakReference.get().refreshToken(token, new Callback() {
                        @Override
                        public void success(Request request, Response response) throws IOException {
                            new AsyncGetRequest(apiRequestWeakReference.get(), httpUrlWeakReference.get(), callbackWeakReference.get(), privateWeakReference.get()).execute();
                        }

                        @Override
                        public void error(ErrorModel error) throws IOException {

                        }
                    });
                }
                else {
                    taskSuccessful = false;
                }
            } catch (IOException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Callback callback = callbackWeakReference.get();
                // No response (no request made, a network failure, or a 401 handed to the
                // repeated request) calls no callback.
                if(callback != null && response != null) {
                    if(taskSuccessful) {
                        callback.success(request, response);
                    } else {
                        String json = response.body().string();
                        Log.i(TAG, json);
                        callback.error(ErrorModel.buildFromJson(json));
                    }
                }
            } catch (IOException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocking POST. Unlike get(), a private call with no stored token is still sent, just without
     * the header.
     */
    public void post(final HttpUrl url, final RequestBody requestBody, final Callback callback, final boolean isPrivate) throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);
        final String token = sharedPreferences.getString("token", null);
        if(isPrivate && token != null) {
            builder.addHeader("CommAccessToken", token);
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        if(response.code() == HttpURLConnection.HTTP_OK) {
            callback.success(request, response);
        }
        else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && isPrivate){
            response.close();
            refreshToken(token, new Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    Log.i(TAG, "success refresh token");
                    post(url, requestBody, callback, isPrivate);
                }

                @Override
                public void error(ErrorModel error) throws IOException {
                    Log.i(TAG, "error refresh token");
                }
            });
        }
        else {
            String json = response.body().string();
            Log.i(TAG, json);
            callback.error(ErrorModel.buildFromJson(json));
        }
    }

    /**
     * With useCookies, the shared client is replaced by a cookie-enabled one before posting and
     * stays in place for every later call on the singleton. Each such call also builds a fresh
     * cookie jar.
     */
    public void post(final HttpUrl url, final RequestBody requestBody, final Callback callback, final boolean isPrivate, boolean useCookies) throws IOException {
        if(useCookies) {
            this.client = this.withCookies().getClient();
        }
        this.post(url, requestBody, callback, isPrivate);
    }

    /**
     * Blocking DELETE with a body. As in post(), a private call with no token is sent without the
     * header. A 401 refreshes the token and repeats the call, as in get().
     */
    public void delete(final HttpUrl url, final RequestBody requestBody, final Callback callback, final boolean isPrivate) throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .delete(requestBody);
        final String token = sharedPreferences.getString("token", null);
        if(isPrivate && token != null) {
            builder.addHeader("CommAccessToken", token);
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        if(response.code() == HttpURLConnection.HTTP_OK) {
            callback.success(request, response);
        }
        else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
            response.close();
            refreshToken(token, new Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    Log.i(TAG, "success refresh token");
                    delete(url, requestBody, callback, isPrivate);
                }

                @Override
                public void error(ErrorModel error) throws IOException {
                    Log.i(TAG, "error refresh token");
                }
            });
        }
        else {
            // Unlike get() and post(), the error body is not logged.
            callback.error(ErrorModel.buildFromJson(response.body().string()));
        }
    }

    /**
     * Posts oldToken, plus format=json, to the login endpoint without a token header and with
     * cookies on. On 200 the token from the parsed LoginModel is stored before the caller's
     * callback runs, so a repeated request reads it. A null token only logs, and the callback is
     * never called.
     */
    private void refreshToken(@Nullable final String token, final Callback callback) throws IOException {
        if(token != null) {
            post(Builder.buildUrl(Endpoints.LOGIN, null), Builder.getPostBody(new HashMap<String, String>() {{
                put("oldToken", token);
            }}), new Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    String json = response.body().string();

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(LoginModel.class, new LoginModelDeserializer());
                    Gson gson = gsonBuilder.create();

                    // store new token
                    SharedPreferences.Editor spEditor = sharedPreferences.edit();
                    spEditor.putString("token", gson.fromJson(json, LoginModel.class).getToken());
                    spEditor.commit();

                    // The response body was already read above, so this callback must not read it
                    // again.
                    callback.success(request, response);
                }

                @Override
                public void error(ErrorModel error) throws IOException {
                    Log.i(TAG, "redirect to login 1");
                    // Any failed refresh, whatever its status, broadcasts LOGOUT_TRIGGERED through
                    // the local broadcast manager; the caller's callback is not told.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent().setAction(Constants.LOGOUT_TRIGGERED));
                }

            }, false, true);
        } else {
            Log.i(TAG, "redirect to login 2");
        }
    }

    /**
     * success gets the open 200 response; error gets the body of a non-401 failure parsed into an
     * ErrorModel. A 401 goes through the token refresh, not to error().
     */
    public interface Callback {
        void success(Request request, Response response) throws IOException;
        void error(ErrorModel error) throws IOException;
    }

    /**
     * From createProgressRequestBody, remaining is the number of bytes still to send.
     */
    public interface Progress {
        void progress(long remaining, long total);
    }

    public static class Builder {

        /**
         * Always starts with format=json. A null map gives only that field, and entries with null
         * values are skipped. For example, a map holding oldToken=abc gives
         * format=json&oldToken=abc.
         */
        public static RequestBody getPostBody(Map<String, String> extraParams){
            FormBody.Builder builder = new FormBody.Builder()
                    .add("format", "json");
            if(extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    if(entry.getValue() != null) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return builder.build();
        }

        /**
         * Each key is appended verbatim after "form-data; ", so it must carry the full disposition
         * parameters: a key of name="file"; filename="a.jpg" gives form-data; name="file";
         * filename="a.jpg". Null values are skipped, and OkHttp refuses to build a multipart body
         * with no parts, so a null or all-null map throws.
         */
        public static RequestBody getMultipartBody(Map<String, RequestBody> extraParams){
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if(extraParams != null) {
                for (Map.Entry<String, RequestBody> entry : extraParams.entrySet()) {
                    if(entry.getValue() != null) {
                        builder.addPart(Headers.of("Content-Disposition", "form-data; " + entry.getKey()), entry.getValue());
                    }
                }
            }
            return builder.build();
        }

        /**
         * Always uses https on the host from the api_host string resource. addPathSegments splits
         * the path on slashes, so Endpoints.LOGIN becomes /v2/user/login, and a null path gives
         * the root. HttpUrl percent-encodes the query values.
         */
        public static HttpUrl buildUrl(@Nullable String path, @Nullable Map<String, String> extraParams){
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.scheme("https");
            builder.host(CommunityApplication.getContext().getResources().getString(R.string.api_host));
            if(path != null){
                builder.addPathSegments(path);
            }
            if(extraParams != null){
                for(Map.Entry<String, String> entry: extraParams.entrySet()){
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }

        /**
         * The declared size is the file length, read again on each contentLength call. writeTo
         * copies at most 2048 bytes per read and reports the bytes left after each chunk: a
         * 5000-byte file read in full chunks reports 2952, 904 and 0, each with a total of 5000.
         * Progress runs on whatever thread writes the body.
         */
        public static RequestBody createProgressRequestBody(final MediaType contentType, final File file, @Nullable final Progress progress) {
            return new RequestBody() {

                @Override public MediaType contentType() {
                    return contentType;
                }

                @Override public long contentLength() throws IOException {
                    return file.length();
                }

                @Override public void writeTo(BufferedSink sink) throws IOException {
                    // try-with-resources closes the file even when a read or write throws.
                    try (Source source = Okio.source(file)) {
                        Buffer buf = new Buffer();
                        long remaining = contentLength();
                        for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                            sink.write(buf, readCount);
                            remaining -= readCount;
                            if (progress != null) {
                                progress.progress(remaining, contentLength());
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        // A failed read or write fails the request instead of ending the body early.
                        throw e;
                    }
                }
            };
        }
    }

    public static class Endpoints{
        /**
         * Each path below is joined to PREFIX once, when the class initialises, so changing PREFIX
         * later leaves them unchanged. The paths are relative, for buildUrl.
         */
        public static String PREFIX = "v2/";
        // user
        public static String LOGIN = PREFIX + "user/login";
        public static String REGISTER = PREFIX + "user/register";
        public static String RESET_PASSWORD = PREFIX + "user/resetPassword";
        public static String USER_PROFILE = PREFIX + "user/profile";

        public static String ASSETS_PROFILE = PREFIX + "assets/profile";
        public static String ASSETS_FOLLOWING = PREFIX + "assets/following";
        public static String ASSETS_DISCOVERY = PREFIX + "assets/discovery";
        public static String ASSETS_CONTRIBUTORS = PREFIX + "assets/contributors";
        public static String LIKE = PREFIX + "asset/like";
        public static String VIDEO = PREFIX + "video";
        public static String ASSET = PREFIX + "asset";
        public static String NOTIFICATIONS = PREFIX + "notifications";
        public static String NOTIFICATIONS_READ = PREFIX + "notifications/read";
        public static String SEARCH_ASSETS = PREFIX + "search/assets";
        public static String SEARCH_HASHTAGS = PREFIX + "search/hashtags";
        public static String SEARCH_USERS = PREFIX + "search/users";
        public static String COMMENTS = PREFIX + "comments";
        public static String FOLLOW = PREFIX + "user/follow";
        public static String DEVICE_REGISTER = PREFIX + "device/register";
        public static String VIDEO_FLAGS = PREFIX + "video/flags";
        public static String IMAGE_FLAGS = PREFIX + "image/flags";
        public static String COMMENT_FLAGS = PREFIX + "comment/flags";

        public static String ASSET_FLAG = PREFIX + "asset/flag";
        public static String COMMENT_FLAG = PREFIX + "comment/flag";
        public static String USERS = PREFIX + "users";
        public static String COMMENT = PREFIX + "comment";
        public static String UPLOAD_IMAGE = PREFIX + "upload/image";

        public static String UPLOAD_VIDEO = PREFIX + "upload/video";
        public static String UPLOAD_INIT = PREFIX + "upload/init";
        public static String LABELS = PREFIX + "labels";
        public static String ASSETS_LABEL = PREFIX + "assets/label";
    }
}
