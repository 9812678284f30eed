package uk.co.velrovia.communityapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.BeforeClass;

import uk.co.velrovia.communityapp.model.UserDataModel;
import uk.co.velrovia.communityapp.util.Constants;

/**
 * Base of the tests that run the app's jobs against the API server stand-in at https://localhost.
 */
public abstract class ApiTestBase {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /** A name no other test has used against the shared server. */
    protected static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Runs the main looper until the condition holds, while background requests go on. */
    protected static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Does the action with the API server stopped, as with no network, until done holds. */
    protected static void offline(Runnable action, Callable<Boolean> done) {
        ApiServer.stop();
        try {
            action.run();
            await(done);
        } finally {
            ApiServer.start();
        }
    }

    /** Runs the main looper until no background task is left. */
    protected static void settle() {
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
    }

    protected static String loginPreference(String key) {
        return CommunityApplication.getContext().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /** The "data" object of a server reply. */
    protected static JsonObject data(String body) {
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Registers a user on the server (not signed in to the app); returns their token. */
    protected static String registerOnServer(String username) throws Exception {
        return data(ServerClient.post("v2/user/register", null,
                "username", username, "email", username + "@example.org", "password", "secret1"))
                .get("token").getAsString();
    }

    protected static String uidOf(String token) throws Exception {
        return data(ServerClient.get("v2/user/profile", token)).get("uid").getAsString();
    }

    /**
     * Registers a user on the server and signs the app in as that user, as a finished sign-in
     * leaves it: token and uid in LOGIN_SP and the user stored.
     */
    protected static String signInNewUser(String username) throws Exception {
        String token = registerOnServer(username);
        UserDataModel user = UserDataModel.buildFromJson(ServerClient.get("v2/user/profile", token));
        user.save();
        CommunityApplication.getContext().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("uid", user.getData().getUid()).commit();
        return token;
    }

    /**
     * Makes a live asset on the server as the user of this token, as an upload does: upload init,
     * title, then the file's bytes (a small PNG for "image"). Returns the asset uid.
     */
    protected static String createAsset(String token, String type, String title) throws Exception {
        String uid = data(ServerClient.post("v2/upload/init", token, "uploadType", type)).get("uid").getAsString();
        ServerClient.post("v2/asset/" + uid, token, "name", title);
        byte[] bytes = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Request request = new Request.Builder().url("https://localhost/v2/upload/" + type)
                .header("CommAccessToken", token).header("Session-ID", uid)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string(), response.code() == 200);
        }
        return uid;
    }

    /** Another user's DELETE on the server (an asset, a comment, their account). */
    protected static void serverDelete(String path, String token) throws Exception {
        Request request = new Request.Builder().url("https://localhost/" + path)
                .header("CommAccessToken", token).delete().build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string(), response.code() == 200);
        }
    }
}
