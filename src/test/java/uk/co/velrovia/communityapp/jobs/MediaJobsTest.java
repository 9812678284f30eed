/*
 * Drives the app's media flows end to end under Robolectric against the API server. Each test
 * signs in a fresh user, builds NavigationActivity and walks it through the screens it starts for
 * a result, then checks what the server stored. `next` builds each started screen from the intent
 * that the caller's shadow recorded, and `returnResult` feeds that screen's result back and idles
 * the main looper. `capture` chains these two helpers for the camera and the preview.
 * `awaitProfileAsset` and `openAsset` poll with `await` until server uploads or UI loads have
 * landed.
 */
package uk.co.velrovia.communityapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import net.gotev.uploadservice.UploadService;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import uk.co.velrovia.communityapp.ApiTestBase;
import uk.co.velrovia.communityapp.AppTestRunner;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.ServerClient;
import uk.co.velrovia.communityapp.databinding.FragmentAssetBinding;
import uk.co.velrovia.communityapp.databinding.FragmentEditUploadAssetBinding;
import uk.co.velrovia.communityapp.databinding.ItemAssetBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.view.BindingViewHolder;
import uk.co.velrovia.communityapp.view.activity.CameraActivity;
import uk.co.velrovia.communityapp.view.activity.ImagePreviewActivity;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.PreviewActivity;
import uk.co.velrovia.communityapp.view.activity.VideoPlayerActivity;
import uk.co.velrovia.communityapp.view.fragment.EditUploadAssetFragment;

/**
 * Capture, preview and upload of photos and videos, video replies, and playing and viewing an
 * asset's media. The camera app is answered with a plain file, as the MaterialCamera
 * stand-in asks it for one; every screen after it runs as NavigationActivity joins them.
 */
@RunWith(AppTestRunner.class)
public class MediaJobsTest extends ApiTestBase {

    /**
     * A fixed charset for the video files' bytes, so the content compared after upload does not
     * depend on the platform default.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Signs in before building the activity so NavigationActivity starts with the stored login;
     * `setup()` carries it through create, start and resume.
     */
    private static NavigationActivity signedInNavigation(String name) throws Exception {
        signInNewUser(name);
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /**
     * Files go in the app context's cache directory; a repeated name overwrites the earlier file.
     */
    private static File file(String name) {
        return new File(CommunityApplication.getContext().getCacheDir(), name);
    }

    /**
     * Writes a real 32 by 24 JPEG through ImageIO, so the app gets decodable image data rather
     * than an empty file.
     */
    private static File photo(String name) throws IOException {
        File file = file(name);
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * The "video" is only the given text encoded in UTF-8. The reply test reads it back from the
     * server to check that every byte arrived, and try-with-resources closes the stream so the
     * file is complete before use.
     */
    private static File video(String name, String content) throws IOException {
        File file = file(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(UTF8));
        }
        return file;
    }

    /** Builds the activity that the caller last started for a result, from its intent. */
    private static <T extends Activity> T next(Activity caller, Class<T> type, int requestCode, Intent[] request) {
        // Consumes the next start-for-result recorded on the caller's shadow; if nothing was
        // started this is null and the next line throws.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The one-element array is an out parameter: `returnResult` needs this same intent,
        // because the shadow's `receiveResult` matches the pending request by it.
        request[0] = started.intent;
        // The real activity is built from the recorded intent, so it receives the extras exactly
        // as the app set them.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands a finished activity's result back to the activity that started it. */
    private static void returnResult(Activity caller, Intent request, Activity finished) {
        // A result exists only once the activity has called finish, so this check catches a screen
        // that stayed open.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Idling lets work the caller posted while handling the result, such as fragment
        // transactions, run before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's camera app answers the capture intent CameraActivity started. */
    private static void cameraAnswers(CameraActivity camera, String action, Intent answer) {
        // Checks the capture intent's action, then answers RESULT_OK straight into CameraActivity;
        // no other app is started in between.
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(action, capture.intent.getAction());
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, answer);
    }

    /**
     * Runs the camera screen NavigationActivity started (request 550): the camera app records the
     * file, or, for a photo, asks for a still shot first; returns the preview (request 600).
     */
    private static PreviewActivity capture(NavigationActivity nav, File file, boolean photo, Intent[] previewRequest) {
        Intent[] cameraRequest = new Intent[1];
        CameraActivity camera = next(nav, CameraActivity.class, 550, cameraRequest);
        // For a photo the camera screen first asks for video. Answering that request with the
        // `mcam_error` extra is followed by a still-image request, which the second answer checks
        // by its action.
        if (photo) {
            cameraAnswers(camera, MediaStore.ACTION_VIDEO_CAPTURE, new Intent().putExtra("mcam_error", "cucu"));
        }
        cameraAnswers(camera, photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE,
                new Intent().setData(Uri.fromFile(file)));
        // CameraActivity must have finished with a result; handing it to NavigationActivity is
        // what starts the preview, under request 600.
        returnResult(nav, cameraRequest[0], camera);
        return next(nav, PreviewActivity.class, 600, previewRequest);
    }

    /** "Discard" (0) or "Use" (1) on the preview; null when it shows the media only. */
    private static Button previewButton(PreviewActivity preview, int index) {
        // The content root's first child is the layout. Its second child, when present, is the
        // button bar. Example: when the preview is opened from the upload screen the root has one
        // child, so null is returned.
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildCount() < 2 ? null : (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(index);
    }

    private static FragmentEditUploadAssetBinding uploadScreen(NavigationActivity nav) {
        // Throws ClassCastException if the top fragment is not the upload screen.
        return ((EditUploadAssetFragment) nav.getLastFragment()).getBinding();
    }

    /** The new live asset of this type on the user's profile, once the upload has finished. */
    private static JsonObject awaitProfileAsset(final String type) {
        // The uid and token stored by `signInNewUser` are used for the profile query.
        final String uid = loginPreference("uid");
        final String token = loginPreference("token");
        final JsonObject[] found = new JsonObject[1];
        // Polls until an asset of this type is listed. Each pass rescans the whole list and keeps
        // the last match, so if several have the type, the last one listed wins.
        await(() -> {
            for (JsonElement item : data(ServerClient.get("v2/assets/profile/" + uid, token)).getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("assetType").getAsString().equals(type)) {
                    found[0] = item.getAsJsonObject();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the asset's screen as a link to it does and returns its row once loaded. */
    private static ItemAssetBinding openAsset(NavigationActivity nav, String assetUid) {
        // Only the uid is set, as a link would carry it; the fragment loads the rest from the
        // server.
        AssetModel asset = new AssetModel();
        asset.setUid(assetUid);
        nav.presentNewAssetViewFragment(asset);
        // Idling commits the fragment transaction, so the view exists before its binding is read.
        shadowOf(Looper.getMainLooper()).idle();
        final FragmentAssetBinding screen = DataBindingUtil.getBinding(nav.getLastFragment().getView());
        // The first row is bound only after the asset's data loads; it is then cast to the app's
        // BindingViewHolder to reach its item binding.
        await(() -> screen.assetsRecyclerView.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = screen.assetsRecyclerView.findViewHolderForAdapterPosition(0);
        return (ItemAssetBinding) ((BindingViewHolder) row).getViewDataBinding();
    }

    @Test
    public void capturePhotoPreviewAndUploadWithTitle() throws Exception {
        // The friend is registered first so the mention search in the title finds exactly one
        // user.
        String friend = unique("bo");
        registerOnServer(friend);
        NavigationActivity nav = signedInNavigation(unique("cy"));

        // The first capture is discarded: after Discard, the preview's result leaves no fragment
        // on top.
        nav.presentCamera();
        Intent[] previewRequest = new Intent[1];
        PreviewActivity preview = capture(nav, photo("first.jpg"), true, previewRequest);
        previewButton(preview, 0).performClick();
        returnResult(nav, previewRequest[0], preview);
        assertNull(nav.getLastFragment());

        // The second capture is kept: after Use, the upload screen is pushed.
        nav.presentCamera();
        preview = capture(nav, photo("second.jpg"), true, previewRequest);
        previewButton(preview, 1).performClick();
        returnResult(nav, previewRequest[0], preview);

        final EditUploadAssetFragment upload = (EditUploadAssetFragment) nav.getLastFragment();
        FragmentEditUploadAssetBinding screen = upload.getBinding();
        // The chosen photo must already be shown as a drawable in the asset view.
        assertNotNull(((ImageView) screen.uploadVideoImageAssetView).getDrawable());
        String title = "Great save #keeper @" + friend;
        screen.editUploadAssetDescriptionEt.setText(title);
        // A title containing `@friend` starts a user search; waiting for its single result ensures
        // the suggestion is found before Done is tapped.
        await(() -> upload.getBinding().getViewModel().getState().getSearchUserModelList().size() == 1);
        assertEquals(friend, screen.getViewModel().getState().getSearchUserModelList().get(0).getUsername());
        screen.uploadDoneButton.performClick();

        // The server names the stored file after the asset uid with a `.jpg` ending; after Done
        // the upload screen is no longer on top.
        JsonObject asset = awaitProfileAsset("image");
        assertEquals(title, asset.get("name").getAsString());
        assertTrue(asset.get("url").getAsString().endsWith(asset.get("uid").getAsString() + ".jpg"));
        assertFalse(nav.getLastFragment() instanceof EditUploadAssetFragment);
    }

    @Test
    public void replyToAnAssetWithAVideo() throws Exception {
        String other = registerOnServer(unique("di"));
        String assetUid = createAsset(other, "image", "Match day");
        NavigationActivity nav = signedInNavigation(unique("ed"));

        // The video-comment button on the asset's row starts the camera flow in video mode.
        openAsset(nav, assetUid).buttonVideoComment.performClick();
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            content.append("frame ").append(i).append('\n');
        }
        // CHUNK_SIZE is a static shared by every test, so the old value is restored in the finally
        // block.
        int chunkSize = UploadService.CHUNK_SIZE;
        UploadService.CHUNK_SIZE = 1000;
        try {
            Intent[] previewRequest = new Intent[1];
            PreviewActivity preview = capture(nav, video("reply.mp4", content.toString()), false, previewRequest);
            previewButton(preview, 1).performClick();
            returnResult(nav, previewRequest[0], preview);
            // no title: the upload sets none
            uploadScreen(nav).uploadDoneButton.performClick();

            JsonObject reply = awaitProfileAsset("video");
            // The reply has no name, the owner can fetch the exact bytes, and the asset's single
            // comment carries the reply as its attachment.
            assertTrue(reply.get("name").isJsonNull());
            assertEquals(content.toString(), ServerClient.get("files/" + reply.get("uid").getAsString() + ".mp4", other));
            JsonArray comments = data(ServerClient.get("v2/comments/" + assetUid, other)).getAsJsonArray("items");
            assertEquals(1, comments.size());
            assertEquals(reply.get("uid").getAsString(),
                    comments.get(0).getAsJsonObject().getAsJsonObject("attachment").get("uid").getAsString());
        } finally {
            UploadService.CHUNK_SIZE = chunkSize;
        }
    }

    @Test
    public void previewChosenMediaAgainFromTheUploadScreen() throws Exception {
        NavigationActivity nav = signedInNavigation(unique("fa"));
        File clip = video("clip.mp4", "a short clip");
        // Opens the upload screen directly with the file path and a null second argument; idling
        // commits the fragment.
        nav.openEditUploadAssetFragment(clip.getPath(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the media starts PreviewActivity plainly, not for a result, with the type and
        // path as extras. The preview built from it has no button bar, and the upload screen stays
        // on top.
        uploadScreen(nav).uploadVideoImageAssetView.performClick();
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("media_video", intent.getStringExtra("media_type"));
        assertEquals(clip.getPath(), intent.getStringExtra("media_path"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertNull(previewButton(preview, 1));
        assertTrue(nav.getLastFragment() instanceof EditUploadAssetFragment);
    }

    @Test
    public void playAVideoFromAnAsset() throws Exception {
        String assetUid = createAsset(registerOnServer(unique("gu")), "video", "Free kick");
        NavigationActivity nav = signedInNavigation(unique("ha"));
        // A session cookie is saved in the API client's OkHttp jar for the login URL; the asset
        // uid in its value makes it unique to this test.
        HttpUrl api = ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.LOGIN, null);
        CommunityApplication.api().getCookieJar().saveFromResponse(api,
                Collections.singletonList(Cookie.parse(api, "session=s" + assetUid)));

        openAsset(nav, assetUid).assetImage.performClick();
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://localhost/files/" + assetUid + ".mp4", intent.getStringExtra("videoUrl"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // After the player starts, the same session must be in the default java.net CookieManager
        // store; the loop ORs over every stored cookie so order does not matter.
        boolean cookie = false;
        for (HttpCookie sent : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()) {
            cookie |= sent.getName().equals("session") && sent.getValue().equals("s" + assetUid);
        }
        assertTrue(cookie);
        EMVideoView video = (EMVideoView) player.findViewById(R.id.videoPlayer);
        assertTrue(video.isPlaying());
        // Advancing the looper clock a second past DEFAULT_DURATION_MS lets playback reach its
        // end; the view then stops and reports position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EMVideoView.DEFAULT_DURATION_MS + 1000));
        assertFalse(video.isPlaying());
        assertEquals(0, video.getCurrentPosition());
    }

    @Test
    public void viewAPhotoFullScreen() throws Exception {
        String other = registerOnServer(unique("io"));
        String assetUid = createAsset(other, "image", "Team photo");
        NavigationActivity nav = signedInNavigation(unique("jo"));
        // The large thumbnail URL is read from the server as the owner, to compare with what the
        // app passes on.
        String large = data(ServerClient.get("v2/asset/" + assetUid, other)).getAsJsonObject("thumbnail")
                .get("large").getAsString();

        openAsset(nav, assetUid).assetImage.performClick();
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(large, intent.getStringExtra("imageUrl"));
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // The content view holds the SimpleDraweeView directly; its controller's string form must
        // include the URL.
        SimpleDraweeView image = (SimpleDraweeView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(image.getController().toString().contains(large));
    }
}
