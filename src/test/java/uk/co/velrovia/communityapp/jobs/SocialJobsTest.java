/*
 * Drives the signed-in app end to end against the API server. Each test registers other users and
 * seeds their assets or comments through ServerClient, signs in a fresh user, builds
 * NavigationActivity with Robolectric, and then taps the real views and view models. The private
 * helpers find the newest fragment of a type, read its data binding and RecyclerView rows, and
 * read the latest dialog or bottom sheet through ShadowDialog, so each test's steps follow what a
 * user would do on screen. Results are checked twice: on screen, and again by reading the server's
 * record directly with another user's token. Failure paths come from deleting a record on the
 * server after the screen showing it is already open, or from running a tap offline.
 */
package uk.co.velrovia.communityapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uk.co.velrovia.communityapp.ApiTestBase;
import uk.co.velrovia.communityapp.AppTestRunner;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.ServerClient;
import uk.co.velrovia.communityapp.adapter.HashtagsArrayAdapter;
import uk.co.velrovia.communityapp.adapter.MentionsArrayAdapter;
import uk.co.velrovia.communityapp.databinding.FragmentAssetBinding;
import uk.co.velrovia.communityapp.databinding.FragmentCommentsBinding;
import uk.co.velrovia.communityapp.databinding.FragmentEditUploadAssetBinding;
import uk.co.velrovia.communityapp.databinding.FragmentFollowingBinding;
import uk.co.velrovia.communityapp.databinding.FragmentProfileBinding;
import uk.co.velrovia.communityapp.databinding.ItemAssetBinding;
import uk.co.velrovia.communityapp.databinding.ItemAssetGridBinding;
import uk.co.velrovia.communityapp.databinding.ItemFullCommentBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.view.BindingViewHolder;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.fragment.AlertFragment;
import uk.co.velrovia.communityapp.view.fragment.AssetFragment;
import uk.co.velrovia.communityapp.view.fragment.CommentsFragment;
import uk.co.velrovia.communityapp.view.fragment.EditUploadAssetFragment;
import uk.co.velrovia.communityapp.view.fragment.FollowingFragment;
import uk.co.velrovia.communityapp.view.fragment.ProfileFragment;

/**
 * Like, follow, comment, flag, edit and delete, signed in, from the asset screen and
 * the feeds, against the API server with other users' assets and comments.
 */
@RunWith(AppTestRunner.class)
public class SocialJobsTest extends ApiTestBase {

    /** Registers another user on the server; returns {token, uid, username}. */
    private static String[] otherUser(String prefix) throws Exception {
        String name = unique(prefix);
        String token = registerOnServer(name);
        // Callers index the result: element 0 is passed as the auth token to ServerClient and
        // createAsset, and element 2 is the name later typed after "@" to get mention suggestions.
        return new String[]{token, uidOf(token), name};
    }

    private static JsonObject serverAsset(String uid, String token) throws Exception {
        // Reads the asset from the server without going through the app, so a test can compare the
        // stored likeCount or name with what the row shows; deleteOwnAsset expects a missing asset
        // to fail here with an IOException whose message starts with "404".
        return data(ServerClient.get("v2/asset/" + uid, token));
    }

    private static NavigationActivity openApp() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before a test starts looking for them.
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /** The newest fragment of this class that the activity holds. */
    private static <T extends Fragment> T top(NavigationActivity activity, Class<T> type) {
        T found = null;
        // getFragments() is walked to the end instead of returning at the first match, so the last
        // matching fragment in the list wins; when a second AssetFragment is pushed over an
        // earlier one, tests get the newer one. Returns null when none matches.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    private static <B extends ViewDataBinding> B row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null while that position is not laid out, so
        // callers treat a null row as "not ready yet" inside await. The binding type B is chosen
        // by the caller through an unchecked cast.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((BindingViewHolder<B>) holder).getViewDataBinding();
    }

    /** Opens the asset screen as a feed or grid tap does and waits for its row. */
    private static ItemAssetBinding openAsset(final NavigationActivity activity, final String uid) {
        // Only the uid is set, so everything else must come from the fragment's own load; the wait
        // below also requires the model's user to be filled in, which shows the server's reply has
        // been bound and not just the bare uid.
        AssetModel asset = new AssetModel();
        asset.setUid(uid);
        activity.presentNewAssetViewFragment(asset);
        await(() -> {
            ItemAssetBinding row = assetRow(activity);
            return row != null && uid.equals(row.getViewModel().getModel().getUid())
                    && row.getViewModel().getModel().getUser() != null;
        });
        // The row is looked up again instead of being kept from inside the lambda, so the caller
        // gets the binding that is current once the wait ends.
        return assetRow(activity);
    }

    private static ItemAssetBinding assetRow(NavigationActivity activity) {
        AssetFragment fragment = top(activity, AssetFragment.class);
        // Null while no AssetFragment exists or its view is not created yet; otherwise the asset
        // itself is row 0 of the screen's RecyclerView.
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        return row(((FragmentAssetBinding) DataBindingUtil.getBinding(fragment.getView())).assetsRecyclerView, 0);
    }

    private static FragmentCommentsBinding commentsScreen(NavigationActivity activity) {
        CommentsFragment fragment = top(activity, CommentsFragment.class);
        return fragment == null || fragment.getView() == null ? null
                : (FragmentCommentsBinding) DataBindingUtil.getBinding(fragment.getView());
    }

    private static List<CommentModel> comments(NavigationActivity activity) {
        // Has no null check of its own; every caller reaches it only after commentsScreen returned
        // non-null, for example through the short-circuit && inside await.
        return commentsScreen(activity).getViewModel().getState().getCommentModelList();
    }

    private static <B extends ViewDataBinding> B screen(Fragment fragment) {
        return fragment == null || fragment.getView() == null ? null : (B) DataBindingUtil.getBinding(fragment.getView());
    }

    /** The open comments screen's rows after waiting for the first page. */
    private static RecyclerView openComments(final NavigationActivity activity, String assetUid, final int count) {
        // Leaves the asset screen underneath and opens comments on top of it.
        openAsset(activity, assetUid).buttonComments.performClick();
        // The wait needs the exact count and a laid-out first row, so callers can index rows right
        // away; count must equal the number of comments seeded on the server or the wait cannot
        // succeed.
        await(() -> commentsScreen(activity) != null && comments(activity).size() == count
                && row(commentsScreen(activity).commentsRecyclerView, 0) != null);
        return commentsScreen(activity).commentsRecyclerView;
    }

    /** The sheet or dialog shown last, while it is showing. */
    private static <D extends Dialog> D shown(Class<D> type) {
        // Only the most recently created dialog is checked: an older one still showing, or a
        // latest one that was dismissed, both read as null, which lets tests wait for a dialog to
        // close with shown(...) == null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : null;
    }

    private static GridView grid(View view) {
        // Depth-first search that returns the first GridView found under the view; the bottom
        // sheet lays out its entries in one somewhere inside its window's decor view.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> entries(BottomSheet sheet) {
        List<String> titles = new ArrayList<>();
        // Titles are read from the grid's adapter, whose items are MenuItems, so they come back in
        // adapter order whether or not each entry is drawn yet.
        GridView grid = grid(sheet.getWindow().getDecorView());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) grid.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Taps the sheet's entry with this title. */
    private static void pick(BottomSheet sheet, String title) {
        GridView grid = grid(sheet.getWindow().getDecorView());
        // The title's index is used as the adapter position and also as the child index passed to
        // performItemClick.
        int position = entries(sheet).indexOf(title);
        assertTrue(title + " in " + entries(sheet), position >= 0);
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
    }

    /** Goes through the two flag sheets, checks the reasons are the server's, and picks one. */
    private static void flagWith(String reason, String... serverReasons) {
        // The first sheet is the item's own action sheet. After "Flag content" is picked, the same
        // shown() call must return a second sheet, so the wait looks for the reason itself to be
        // sure the reason sheet has replaced the first one.
        await(() -> shown(BottomSheet.class) != null);
        pick(shown(BottomSheet.class), "Flag content");
        await(() -> shown(BottomSheet.class) != null && entries(shown(BottomSheet.class)).contains(reason));
        assertEquals(Arrays.asList(serverReasons), entries(shown(BottomSheet.class)));
        pick(shown(BottomSheet.class), reason);
    }

    /** The title of the newest alert the activity shows, or null. */
    private static String alertTitle(NavigationActivity activity) {
        AlertFragment alert = top(activity, AlertFragment.class);
        // AlertFragment keeps its texts in a serializable HashMap under the "params" argument;
        // reading the title from there works before the dialog is drawn. The result is null when
        // there is no alert or no params.
        HashMap<String, String> params = alert == null ? null
                : (HashMap<String, String>) alert.getArguments().getSerializable("params");
        return params == null ? null : params.get("title");
    }

    /** Lets the comment field's 450 ms typing pause pass. */
    private static void pauseTyping() {
        // Idling the main looper for 500 ms moves Robolectric's clock past the 450 ms pause so the
        // delayed suggestion lookup runs; an idle shorter than the pause would leave the field's
        // adapter unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void readAndPostCommentWithAutocomplete() throws Exception {
        String[] bob = otherUser("bob");
        String tag = unique("golden");
        String asset = createAsset(bob[0], "image", "Sunset #" + tag);
        // 25 comments give a first page of 20, newest first, so "comment 25" is at index 0; the
        // second page adds the last 5, putting "comment 1" at index 24.
        for (int i = 1; i <= 25; i++) {
            ServerClient.post("v2/comments/" + asset, bob[0], "text", "comment " + i);
        }
        signInNewUser(unique("ann"));
        // The controller is kept, not just the activity, so the test can pause and resume it
        // below.
        ActivityController<NavigationActivity> app = Robolectric.buildActivity(NavigationActivity.class).setup();
        final NavigationActivity activity = app.get();

        openAsset(activity, asset).buttonComments.performClick();
        await(() -> commentsScreen(activity) != null && comments(activity).size() == 20);
        assertEquals("comment 25", comments(activity).get(0).getText());
        // scrolling up the list loads the next page, once however often the screen was resumed
        app.pause().resume().pause().resume();
        // Position 19 is the last row of the first page, which is what makes the next page load.
        commentsScreen(activity).commentsRecyclerView.scrollToPosition(19);
        await(() -> comments(activity).size() == 25);
        // settle lets pending work finish and the count is checked again, so a second page load
        // caused by the extra resumes would show up as more than 25.
        settle();
        assertEquals(25, comments(activity).size());
        assertEquals("comment 1", comments(activity).get(24).getText());

        FragmentCommentsBinding screen = commentsScreen(activity);
        screen.addComment.requestFocus();
        // Only the first five characters of the tag are typed, so the one suggestion that appears,
        // the full tag, has to come from the server's hashtag search.
        screen.addComment.append("Lovely #" + tag.substring(0, 5));
        pauseTyping();
        await(() -> commentsScreen(activity).addComment.getAdapter() instanceof HashtagsArrayAdapter
                && commentsScreen(activity).addComment.getAdapter().getCount() == 1);
        assertEquals(tag, screen.addComment.getAdapter().getItem(0));
        // Finishing the tag and then typing "@" with four letters of the other user's name
        // switches the field to a MentionsArrayAdapter whose first entry is that full name.
        screen.addComment.append(tag.substring(5) + " @" + bob[2].substring(0, 4));
        pauseTyping();
        await(() -> commentsScreen(activity).addComment.getAdapter() instanceof MentionsArrayAdapter
                && commentsScreen(activity).addComment.getAdapter().getCount() > 0);
        assertEquals(bob[2], screen.addComment.getAdapter().getItem(0));

        // an empty comment is refused by the server; only the real one is added
        String text = "Lovely #" + tag + " @" + bob[2];
        screen.addComment.setText("");
        screen.addComment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen.addComment.setText(text);
        // Sending only after the empty attempt means a wrongly stored empty comment would still
        // show up in the server count below.
        screen.addComment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> text.equals(comments(activity).get(0).getText()));
        // 25 seeded comments plus the one real post give 26; an accepted empty comment would make
        // it 27.
        assertEquals(26, data(ServerClient.get("v2/comments/" + asset, bob[0])).getAsJsonObject("_meta").get("totalCount").getAsInt());
        RecyclerView list = commentsScreen(activity).commentsRecyclerView;
        // The new comment is newest, so it is row 0; the wait checks the row's rendered text and
        // not just the model.
        list.scrollToPosition(0);
        await(() -> row(list, 0) != null
                && ((ItemFullCommentBinding) row(list, 0)).commentText.getText().toString().contains("#" + tag));
        // The input field is cleared once the post succeeds.
        assertEquals("", commentsScreen(activity).addComment.getText().toString());
    }

    @Test
    public void likeAndUnlikeAnAsset() throws Exception {
        String[] bob = otherUser("bob");
        String asset = createAsset(bob[0], "image", "Goal of the week");
        String gone = createAsset(bob[0], "image", "Soon deleted");
        signInNewUser(unique("ann"));
        final NavigationActivity activity = openApp();

        final ItemAssetBinding row = openAsset(activity, asset);
        // Both heart glyphs are read from resources, so the checks compare against the app's own
        // strings rather than literal icons.
        String empty = activity.getString(R.string.icon_heart_empty);
        String filled = activity.getString(R.string.icon_heart_filled);
        assertEquals(empty, row.buttonLiked.getText().toString());
        row.buttonLiked.performClick();
        // The label is singular for one like ("1 like") and plural for zero ("0 likes").
        await(() -> "1 like".equals(row.likesText.getText().toString()));
        assertEquals(filled, row.buttonLiked.getText().toString());
        assertEquals(1, serverAsset(asset, bob[0]).get("likeCount").getAsInt());

        row.buttonLiked.performClick();
        await(() -> "0 likes".equals(row.likesText.getText().toString()));
        assertEquals(empty, row.buttonLiked.getText().toString());
        assertEquals(0, serverAsset(asset, bob[0]).get("likeCount").getAsInt());

        // liking an asset its owner has just deleted fails, and the heart goes back
        activity.onBackPressed();
        final ItemAssetBinding goneRow = openAsset(activity, gone);
        // The asset is deleted only after its row has loaded, so the app still believes it exists
        // when the heart is tapped.
        serverDelete("v2/asset/" + gone, bob[0]);
        goneRow.buttonLiked.performClick();
        // Forcing pending bindings lets the test read the heart before any reply arrives: it fills
        // at once, then empties again when the server refuses, and the count stays at zero.
        goneRow.executePendingBindings();
        assertEquals(filled, goneRow.buttonLiked.getText().toString());
        await(() -> empty.equals(goneRow.buttonLiked.getText().toString()));
        assertEquals("0 likes", goneRow.likesText.getText().toString());
    }

    @Test
    public void followFromFeedRowAndProfile() throws Exception {
        String[] bob = otherUser("bob");
        String[] carol = otherUser("carol");
        String asset = createAsset(bob[0], "image", "Training day");
        String carolAsset = createAsset(carol[0], "image", "Carol's shot");
        signInNewUser(unique("ann"));
        final NavigationActivity activity = openApp();
        // The Following tab is opened first so its screen exists and its list can be watched while
        // the follow happens on another screen.
        activity.bottomNavigation.getTabWithId(R.id.following).performClick();
        await(() -> top(activity, FollowingFragment.class) != null);
        final FragmentFollowingBinding following = screen(top(activity, FollowingFragment.class));

        // from the asset's row: follow
        final ItemAssetBinding row = openAsset(activity, asset);
        assertFalse(row.getViewModel().getFollowed());
        // actionFollow flips the followed flag at once, before the server answers.
        row.getViewModel().actionFollow();
        assertTrue(row.getViewModel().getFollowed());
        // Once the follow goes through, the Following feed lists the followed user's only asset.
        await(() -> following.getViewModel().getAssetModelList().size() == 1);
        assertEquals(asset, following.getViewModel().getAssetModelList().get(0).getUid());
        assertEquals(1, data(ServerClient.get("v2/user/profile", bob[0])).get("followers").getAsInt());

        // from the profile: unfollow
        row.getViewModel().actionUserProfile();
        await(() -> top(activity, ProfileFragment.class) != null
                && "1 follower".equals(((FragmentProfileBinding) screen(top(activity, ProfileFragment.class))).followersText.getText().toString()));
        final FragmentProfileBinding profile = screen(top(activity, ProfileFragment.class));
        assertTrue(profile.getViewModel().getFollowed());
        profile.getViewModel().actionFollow();
        await(() -> "0 followers".equals(profile.followersText.getText().toString()));
        assertFalse(profile.getViewModel().getFollowed());
        assertEquals(0, data(ServerClient.get("v2/user/profile", bob[0])).get("followers").getAsInt());
        // After the unfollow, the Following feed keeps the asset but its user is marked as not
        // followed.
        await(() -> !following.getViewModel().getAssetModelList().get(0).getUser().isFollowed());

        // following someone whose account is gone is refused, and the button goes back
        final ItemAssetBinding carolRow = openAsset(activity, carolAsset);
        // Carol's account is deleted after her row has loaded, so the app still offers to follow
        // her.
        serverDelete("v2/user/profile", carol[0]);
        carolRow.getViewModel().actionFollow();
        // The flag flips optimistically, then falls back when the server refuses, and the
        // Following feed stays at its single earlier asset.
        assertTrue(carolRow.getViewModel().getFollowed());
        await(() -> !carolRow.getViewModel().getFollowed());
        assertEquals(1, following.getViewModel().getAssetModelList().size());
    }

    @Test
    public void deleteOwnComment() throws Exception {
        String[] bob = otherUser("bob");
        String asset = createAsset(bob[0], "image", "Cup final");
        ServerClient.post("v2/comments/" + asset, bob[0], "text", "What a game");
        String ann = signInNewUser(unique("ann"));
        // Ann's comment is posted after bob's, so as the newest it is row 0.
        ServerClient.post("v2/comments/" + asset, ann, "text", "Typo in here");
        final NavigationActivity activity = openApp();
        final RecyclerView list = openComments(activity, asset, 2);
        ItemFullCommentBinding mine = row(list, 0);
        assertEquals("Typo in here", mine.getViewModel().getModel().getText());
        // The delete button's container is visible only on the signed-in user's own comment.
        assertEquals(View.VISIBLE, ((View) mine.deleteComment.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) ((ItemFullCommentBinding) row(list, 1)).deleteComment.getParent()).getVisibility());

        // tapping delete and then "no" keeps the comment
        mine.deleteComment.performClick();
        // The confirmation is reached through AlertFragment's own dialog; it is a MaterialDialog,
        // and its negative button keeps the comment.
        await(() -> top(activity, AlertFragment.class) != null && top(activity, AlertFragment.class).getDialog() != null);
        ((MaterialDialog) top(activity, AlertFragment.class).getDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> shown(MaterialDialog.class) == null);
        assertEquals(2, comments(activity).size());

        mine.deleteComment.performClick();
        // The second time the confirmation is found through shown(), and the positive button
        // deletes the comment.
        await(() -> shown(MaterialDialog.class) != null);
        shown(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> comments(activity).size() == 1);
        assertEquals("What a game", comments(activity).get(0).getText());
        // The server's count drops from 2 to 1, so the comment was removed there and not only from
        // the list.
        assertEquals(1, data(ServerClient.get("v2/comments/" + asset, bob[0])).getAsJsonObject("_meta").get("totalCount").getAsInt());
        await(() -> shown(MaterialDialog.class) == null);
    }

    @Test
    public void flagAComment() throws Exception {
        String[] bob = otherUser("bob");
        String asset = createAsset(bob[0], "image", "Derby");
        // The uid of each new comment is read from items[0] of the post reply.
        String kept = data(ServerClient.post("v2/comments/" + asset, bob[0], "text", "Rude words")).getAsJsonArray("items")
                .get(0).getAsJsonObject().get("uid").getAsString();
        String gone = data(ServerClient.post("v2/comments/" + asset, bob[0], "text", "Soon deleted")).getAsJsonArray("items")
                .get(0).getAsJsonObject().get("uid").getAsString();
        signInNewUser(unique("ann"));
        final NavigationActivity activity = openApp();
        RecyclerView list = openComments(activity, asset, 2);
        String flagged = activity.getString(R.string.contentFlagged);

        // "Rude words" was posted first, so it is the older comment and sits at row 1.
        ItemFullCommentBinding rude = row(list, 1);
        assertEquals(kept, rude.getViewModel().getModel().getUid());
        rude.flagComment.performClick();
        flagWith("Harassment", "Spam", "Offensive", "Harassment");
        await(() -> flagged.equals(alertTitle(activity)));
        // The alert is dismissed so the next alertTitle reads only the alert from the second flag.
        top(activity, AlertFragment.class).dismiss();

        // flagging a comment its author has just deleted is refused
        ItemFullCommentBinding deleted = row(list, 0);
        // The newer comment is deleted on the server while its row is still shown.
        serverDelete("v2/comment/" + gone, bob[0]);
        deleted.flagComment.performClick();
        flagWith("Spam", "Spam", "Offensive", "Harassment");
        // The refused flag shows an alert titled "Not Found".
        await(() -> "Not Found".equals(alertTitle(activity)));
    }

    @Test
    public void flagAnAsset() throws Exception {
        String[] bob = otherUser("bob");
        String video = createAsset(bob[0], "video", "Fight at the end");
        String image = createAsset(bob[0], "image", "Soon deleted");
        signInNewUser(unique("ann"));
        final NavigationActivity activity = openApp();

        // The video asset is flagged with one of the reasons that only assets offer.
        openAsset(activity, video).buttonFlagAsset.performClick();
        flagWith("Violence", "Spam", "Offensive", "Violence", "Copyright");
        await(() -> activity.getString(R.string.contentFlagged).equals(alertTitle(activity)));
        top(activity, AlertFragment.class).dismiss();
        // Back closes this asset screen before the image is opened.
        activity.onBackPressed();

        // flagging an image its owner has just deleted is refused
        ItemAssetBinding row = openAsset(activity, image);
        serverDelete("v2/asset/" + image, bob[0]);
        row.buttonFlagAsset.performClick();
        flagWith("Copyright", "Spam", "Offensive", "Violence", "Copyright");
        await(() -> "Not Found".equals(alertTitle(activity)));
    }

    /** Taps the edit button of one's own asset and picks the entry at this index. */
    /** Taps with no server: the "please wait" dialog gives way to an error alert, which is closed. */
    private static void failsOffline(NavigationActivity activity, Runnable tap) {
        // The wait ends once the "error" fragment is up and the one tagged "edit_delete_asset" is
        // gone; the error is then dismissed and its removal awaited, so the next step starts with
        // no dialog open.
        final FragmentManager manager = activity.getSupportFragmentManager();
        offline(tap, () -> manager.findFragmentByTag("error") != null && manager.findFragmentByTag("edit_delete_asset") == null);
        ((DialogFragment) manager.findFragmentByTag("error")).dismiss();
        await(() -> manager.findFragmentByTag("error") == null);
    }

    private static void editMenu(ItemAssetBinding row, int which) {
        // The edit button is shown only on the signed-in user's own asset.
        assertEquals(View.VISIBLE, row.buttonEditAsset.getVisibility());
        row.buttonEditAsset.performClick();
        await(() -> shown(MaterialDialog.class) != null);
        MaterialDialog dialog = shown(MaterialDialog.class);
        // The list item is chosen by calling onItemSelected directly with a throwaway View, then
        // the list dialog is closed by hand. In the tests below, index 0 leads to the delete
        // confirmation and index 1 opens the edit screen.
        dialog.onItemSelected(dialog, new View(dialog.getContext()), which, dialog.getItems().get(which), false);
        dialog.dismiss();
    }

    @Test
    public void editOwnAssetTitle() throws Exception {
        String ann = signInNewUser(unique("ann"));
        String asset = createAsset(ann, "image", "Old title");
        final NavigationActivity activity = openApp();
        final ItemAssetBinding row = openAsset(activity, asset);

        // cancel leaves without saving
        editMenu(row, 1);
        await(() -> screen(top(activity, EditUploadAssetFragment.class)) != null);
        FragmentEditUploadAssetBinding edit = screen(top(activity, EditUploadAssetFragment.class));
        // The edit screen starts with the asset's current name.
        assertEquals("Old title", edit.editUploadAssetDescriptionEt.getText().toString());
        edit.editUploadAssetDescriptionEt.setText("Not this");
        edit.editAssetCancelTv.performClick();
        await(() -> top(activity, EditUploadAssetFragment.class) == null);
        // Cancel leaves the server name unchanged even though the field was edited.
        assertEquals("Old title", serverAsset(asset, ann).get("name").getAsString());

        // The row is looked up again from the asset screen instead of reusing the earlier binding.
        editMenu(assetRow(activity), 1);
        await(() -> screen(top(activity, EditUploadAssetFragment.class)) != null);
        final FragmentEditUploadAssetBinding rename = screen(top(activity, EditUploadAssetFragment.class));
        rename.editUploadAssetDescriptionEt.setText("New #title");
        // with no server to answer, the wait ends in an error and the screen stays
        failsOffline(activity, () -> rename.editAssetDoneTv.performClick());
        assertNotNull(top(activity, EditUploadAssetFragment.class));
        // The same screen, still holding the new text, saves once the server is reachable, then
        // closes.
        rename.editAssetDoneTv.performClick();
        await(() -> top(activity, EditUploadAssetFragment.class) == null);
        assertEquals("New #title", serverAsset(asset, ann).get("name").getAsString());
        // The asset screen's row shows the new name after the edit screen closes.
        await(() -> assetRow(activity) != null && "New #title".equals(assetRow(activity).assetTitle.getText().toString()));
    }

    @Test
    public void deleteOwnAsset() throws Exception {
        String ann = signInNewUser(unique("ann"));
        String asset = createAsset(ann, "image", "Blurry one");
        final NavigationActivity activity = openApp();
        // The asset is opened from the profile grid so that, after deleting it, the profile list
        // can be checked as well.
        activity.bottomNavigation.getTabWithId(R.id.profile).performClick();
        await(() -> screen(top(activity, ProfileFragment.class)) != null
                && row(((FragmentProfileBinding) screen(top(activity, ProfileFragment.class))).assetsRecyclerView, 0) != null);
        final FragmentProfileBinding profile = screen(top(activity, ProfileFragment.class));
        ((ItemAssetGridBinding) row(profile.assetsRecyclerView, 0)).assetImage.performClick();
        await(() -> assetRow(activity) != null && assetRow(activity).getViewModel().getModel().getUser() != null);

        // cancelling the confirmation keeps the asset
        editMenu(assetRow(activity), 0);
        // Choosing delete shows a confirmation dialog; its negative button keeps the asset.
        await(() -> shown(MaterialDialog.class) != null);
        shown(MaterialDialog.class).getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> shown(MaterialDialog.class) == null);
        assertEquals("Blurry one", serverAsset(asset, ann).get("name").getAsString());

        // with no server to answer, the wait ends in an error and the asset stays
        editMenu(assetRow(activity), 0);
        await(() -> shown(MaterialDialog.class) != null);
        failsOffline(activity, () -> shown(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick());
        assertNotNull(top(activity, AssetFragment.class));

        editMenu(assetRow(activity), 0);
        await(() -> shown(MaterialDialog.class) != null);
        shown(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        // A successful delete closes the asset screen and empties both the profile's model list
        // and its adapter.
        await(() -> top(activity, AssetFragment.class) == null && profile.getViewModel().getAssetModelList().isEmpty()
                && profile.assetsRecyclerView.getAdapter().getItemCount() == 0);
        // Reaching the throw means the server still returned the asset; only an IOException
        // starting with "404" counts as deleted.
        try {
            serverAsset(asset, ann);
            throw new AssertionError("asset still on the server");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("404"));
        }
    }

    @Test
    public void openCommentAttachment() throws Exception {
        String[] bob = otherUser("bob");
        String asset = createAsset(bob[0], "image", "Match day");
        String reply = createAsset(bob[0], "video", "My answer");
        ServerClient.post("v2/comments/" + asset, bob[0], "text", "plain words");
        // The second comment carries only an attachment uid, so it is the newer comment, row 0,
        // and the plain one is row 1.
        ServerClient.post("v2/comments/" + asset, bob[0], "attachmentUid", reply);
        signInNewUser(unique("ann"));
        final NavigationActivity activity = openApp();
        RecyclerView list = openComments(activity, asset, 2);

        // a comment without an attachment opens nothing
        ItemFullCommentBinding plain = row(list, 1);
        assertEquals(View.GONE, plain.attachmentImage.getVisibility());
        // Clicking the hidden attachment image opens nothing: after the looper runs, the asset
        // screen is still hidden behind the comments.
        plain.attachmentImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity, AssetFragment.class).isHidden());

        ItemFullCommentBinding withAsset = row(list, 0);
        assertEquals(View.VISIBLE, withAsset.attachmentImage.getVisibility());
        withAsset.attachmentImage.performClick();
        // The attachment opens a new asset screen for the reply asset, and the wait needs its user
        // to be loaded.
        await(() -> assetRow(activity) != null && reply.equals(assetRow(activity).getViewModel().getModel().getUid())
                && assetRow(activity).getViewModel().getModel().getUser() != null);
        assertEquals("My answer", assetRow(activity).assetTitle.getText().toString());
    }
}
