/*
 * Drives NavigationActivity under Robolectric and checks what its tabs, feeds, profiles, search,
 * labels and side menu show. Other users' data is set up on the server first, through ServerClient
 * and ApiServer. Each test builds one activity with start(), which keeps the controller so the
 * @After method can settle and destroy it. Views are read through data binding: binding() gets a
 * fragment's root binding, row() binds one adapter position into a fresh holder, and root() and
 * top() find a tab's root screen or the screen pushed last by fragment tag. Main looper work runs
 * only when idle() or idleFor is called, and server replies are waited for with await and settle.
 */
package uk.co.velrovia.communityapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.velrovia.communityapp.ApiTestBase;
import uk.co.velrovia.communityapp.AppTestRunner;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.ServerClient;
import uk.co.velrovia.communityapp.databinding.FragmentAlertsBinding;
import uk.co.velrovia.communityapp.databinding.FragmentAssetBinding;
import uk.co.velrovia.communityapp.databinding.FragmentClubBinding;
import uk.co.velrovia.communityapp.databinding.FragmentDiscoveryBinding;
import uk.co.velrovia.communityapp.databinding.FragmentFollowingBinding;
import uk.co.velrovia.communityapp.databinding.FragmentLabelBinding;
import uk.co.velrovia.communityapp.databinding.FragmentProfileBinding;
import uk.co.velrovia.communityapp.databinding.FragmentRightSideMenuListBinding;
import uk.co.velrovia.communityapp.databinding.FragmentSpecialSectionBinding;
import uk.co.velrovia.communityapp.databinding.ItemAlertBinding;
import uk.co.velrovia.communityapp.databinding.ItemAssetBinding;
import uk.co.velrovia.communityapp.databinding.ItemAssetGridBinding;
import uk.co.velrovia.communityapp.databinding.ItemSearchBinding;
import uk.co.velrovia.communityapp.databinding.ItemSideMenuBinding;
import uk.co.velrovia.communityapp.databinding.ItemUserBinding;
import uk.co.velrovia.communityapp.model.LabelModel;
import uk.co.velrovia.communityapp.view.activity.CameraActivity;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.fragment.AssetFragment;
import uk.co.velrovia.communityapp.view.fragment.DiscoveryFragment;
import uk.co.velrovia.communityapp.view.fragment.LabelFragment;
import uk.co.velrovia.communityapp.view.fragment.RightSideMenuFragment;
import uk.co.velrovia.communityapp.view.fragment.SpecialSectionFragment;

/**
 * Browsing from NavigationActivity: tabs, feeds, profiles, asset detail, discovery and
 * search, labels and the right side menu with Feedback and About.
 */
@RunWith(AppTestRunner.class)
public class BrowseJobsTest extends ApiTestBase {

    // ---- helpers ----

    private ActivityController<NavigationActivity> controller;

    /**
     * setup() takes the activity through create, start, resume and visible. Running the looper
     * afterwards lets posted fragment transactions finish before the test looks up tab roots.
     */
    private NavigationActivity start() {
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Lets the screen's background loads end and closes it, so neither reaches into the next
     * test (its receivers would answer that test's broadcasts).
     */
    @After
    public void close() {
        // The null check covers a test that fails before start() assigns the controller. JUnit
        // makes a new instance for each test, so the field never carries over between tests.
        settle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs the tasks already due on the main looper. Tasks posted with a later delay stay
        // queued, which is why the search test advances the clock with idleFor where it needs
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment root(NavigationActivity activity, int tabId) {
        // This relies on the activity tagging each tab's root fragment as "menuFragment_" followed
        // by the tab's menu item id. The result is null for a tab that has not been created yet.
        return activity.getSupportFragmentManager().findFragmentByTag("menuFragment_" + tabId);
    }

    /** The screen pushed last, or null. */
    private static Fragment top(NavigationActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // The back stack entry's name is used as the fragment tag, so this only finds screens
        // pushed with a tag equal to their back stack name. Null means a tab root is showing,
        // which several assertions depend on.
        return count == 0 ? null : manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
    }

    private static <T extends ViewDataBinding> T binding(Fragment fragment) {
        // The generic type is unchecked, so a wrong binding type fails only at the caller's cast
        // or field access.
        return DataBindingUtil.findBinding(fragment.getView());
    }

    /** The row at a position as the list binds it for the user. */
    private static <T extends ViewDataBinding> T row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is bound instead of reading a laid-out child, so any position can be
        // checked even when the RecyclerView has not laid it out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        T row = DataBindingUtil.getBinding(holder.itemView);
        // Without this, bound values would reach the row's views only on a later frame, and text
        // reads would see them empty.
        row.executePendingBindings();
        return row;
    }

    private static List<String> assetTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position is cast to ItemAssetBinding, so this works only on lists whose rows
            // are all asset rows.
            titles.add(((ItemAssetBinding) row(list, i)).assetTitle.getText().toString());
        }
        return titles;
    }

    /** Pulls the list down as the user does to refresh it. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read. If that field is not there, getDeclaredField throws NoSuchFieldException.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        // Turning refreshing on first matches the state a real pull leaves, so tests can wait for
        // isRefreshing() to go false when the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(refresh)).onRefresh();
    }

    // ---- jobs ----

    @Test
    public void tabsSwitchAndBackReturnsThroughPushedScreens() throws Exception {
        signInNewUser(unique("tab"));
        NavigationActivity activity = start();
        Fragment club = root(activity, R.id.club);
        assertTrue(club.isVisible());

        // Tab positions, as the assertions show: 0 club, 1 profile, 2 camera, 3 following, 4
        // alerts. Switching hides the previous root instead of removing it, so the same club
        // fragment object becomes visible again later.
        activity.bottomNavigation.getTabAtPosition(1).performClick();
        idle();
        Fragment profile = root(activity, R.id.profile);
        assertTrue(profile.isVisible());
        assertTrue(club.isHidden());

        ((FragmentProfileBinding) binding(profile)).getViewModel().presentDiscovery();
        idle();
        DiscoveryFragment discovery = (DiscoveryFragment) top(activity);
        assertTrue(profile.isHidden());
        discovery.getBinding().getViewModel().presentSpecialSection();
        idle();
        Fragment players = top(activity);
        assertTrue(players instanceof SpecialSectionFragment);
        assertTrue(discovery.isHidden());
        ((FragmentSpecialSectionBinding) binding(players)).backButton.performClick();
        idle();
        assertTrue(top(activity) == discovery && discovery.isVisible());
        discovery.getBinding().backButton.performClick();
        idle();
        assertNull(top(activity));
        assertTrue(profile.isVisible());
        // back on a tab's root screen has nothing to go back to
        activity.onBackPressed();
        idle();
        assertTrue(profile.isVisible());
        assertFalse(activity.isFinishing());

        ((FragmentProfileBinding) binding(profile)).getViewModel().presentDiscovery();
        idle();
        activity.bottomNavigation.getTabAtPosition(1).performClick();
        idle();
        assertNull(top(activity));
        assertTrue(profile.isVisible());

        // The camera tab starts CameraActivity instead of switching, so the current tab stays
        // profile.
        activity.bottomNavigation.getTabAtPosition(2).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.profile, activity.bottomNavigation.getCurrentTabId());

        activity.bottomNavigation.getTabAtPosition(3).performClick();
        idle();
        assertTrue(root(activity, R.id.following).isVisible());
        assertTrue(profile.isHidden());
        activity.bottomNavigation.getTabAtPosition(4).performClick();
        idle();
        assertTrue(root(activity, R.id.alerts).isVisible());
        activity.bottomNavigation.getTabAtPosition(0).performClick();
        idle();
        assertTrue(club.isVisible());
        assertTrue(root(activity, R.id.alerts).isHidden());
        // presentPreviousTab returns to the tab selected before the current one. Here the order
        // was alerts then club, so alerts shows again.
        activity.presentPreviousTab();
        idle();
        assertTrue(root(activity, R.id.alerts).isVisible());
        assertTrue(club.isHidden());
    }

    @Test
    public void clubFeedLoadsContributorsAssetsPageByPage() throws Exception {
        // The coach gets a role through ApiServer.setRole, asserted to succeed; the fan gets none.
        // Of the 26 assets created, only the coach's 25 should appear in the club feed.
        String coach = unique("coach");
        String coachToken = registerOnServer(coach);
        assertTrue(ApiServer.setRole(coach, "user", true));
        String latest = null;
        for (int i = 1; i <= 25; i++) {
            latest = createAsset(coachToken, "image", "club " + coach + " " + i);
        }
        String fan = unique("fan");
        String fanToken = registerOnServer(fan);
        createAsset(fanToken, "image", "not in the club " + fan);
        signInNewUser(unique("cf"));
        NavigationActivity activity = start();
        final FragmentClubBinding club = binding(root(activity, R.id.club));
        // The first page holds 20 of the 25, with the newest, number 25, at row 0.
        await(() -> club.assetsRecyclerView.getAdapter().getItemCount() == 20 && !club.refresh.isRefreshing());

        ItemAssetBinding newest = row(club.assetsRecyclerView, 0);
        assertEquals(coach, newest.userName.getText().toString());
        assertEquals("club " + coach + " 25", newest.assetTitle.getText().toString());
        assertEquals("0 likes", newest.likesText.getText().toString());
        assertEquals("0 comments", newest.getViewModel().getComments());

        // Scrolling to the last loaded position, 19, requests the next page. After it arrives, all
        // 25 titles are present and the fan's title is absent.
        club.assetsRecyclerView.scrollToPosition(19);
        await(() -> club.assetsRecyclerView.getAdapter().getItemCount() > 20);
        List<String> titles = assetTitles(club.assetsRecyclerView);
        for (int i = 1; i <= 25; i++) {
            assertTrue(titles.contains("club " + coach + " " + i));
        }
        assertFalse(titles.contains("not in the club " + fan));

        // someone likes and comments; pulling the feed down shows it
        ServerClient.post("v2/asset/like/" + latest, fanToken);
        ServerClient.post("v2/comments/" + latest, fanToken, "text", "well played");
        pull(club.refresh);
        await(() -> !club.refresh.isRefreshing());
        // pulling down starts again from the first page rather than adding it once more
        assertEquals(20, club.assetsRecyclerView.getAdapter().getItemCount());
        ItemAssetBinding updated = row(club.assetsRecyclerView, 0);
        // A count of exactly one uses singular wording ("1 like", "1 comment"), while zero uses
        // the plural.
        assertEquals("1 like", updated.likesText.getText().toString());
        assertEquals("1 comment", updated.getViewModel().getComments());
    }

    @Test
    public void followingFeedReloadsWhenOneFollows() throws Exception {
        String bob = unique("bob");
        String bobToken = registerOnServer(bob);
        createAsset(bobToken, "image", "morning run " + bob);
        String gone = unique("gone");
        String goneToken = registerOnServer(gone);
        signInNewUser(unique("fo"));
        NavigationActivity activity = start();
        activity.bottomNavigation.getTabAtPosition(3).performClick();
        idle();
        final FragmentFollowingBinding following = binding(root(activity, R.id.following));
        await(() -> !following.refresh.isRefreshing());
        // A newly signed-in user follows no one, so the Following feed loads empty.
        assertEquals(0, following.assetsRecyclerView.getAdapter().getItemCount());

        activity.openUrl("velrovia://profile?uid=" + uidOf(bobToken), null);
        idle();
        final FragmentProfileBinding profile = binding(top(activity));
        await(() -> profile.getViewModel().getUserModel() != null);
        profile.getViewModel().actionFollow();
        // Following from the profile reloads the Following tab without a pull, so bob's one asset
        // appears there.
        await(() -> following.assetsRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals("morning run " + bob,
                ((ItemAssetBinding) row(following.assetsRecyclerView, 0)).assetTitle.getText().toString());
        assertTrue(profile.getViewModel().getFollowed());

        // following someone who has just left is refused: the button turns back
        activity.openUrl("velrovia://profile?uid=" + uidOf(goneToken), null);
        idle();
        final FragmentProfileBinding goneProfile = binding(top(activity));
        await(() -> goneProfile.getViewModel().getUserModel() != null);
        // The account is deleted only after its profile has loaded, so the screen still offers
        // Follow. actionFollow turns the button on at once, as the synchronous assertion checks,
        // then back off when the server refuses. The feed keeps its single asset.
        serverDelete("v2/user/profile", goneToken);
        goneProfile.getViewModel().actionFollow();
        assertTrue(goneProfile.getViewModel().getFollowed());
        await(() -> !goneProfile.getViewModel().getFollowed());
        assertEquals(1, following.assetsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void profileShowsCountsAndGridOfAssets() throws Exception {
        String bob = unique("bob");
        String bobToken = registerOnServer(bob);
        createAsset(bobToken, "image", "first " + bob);
        createAsset(bobToken, "image", "second " + bob);
        assertTrue(ApiServer.setRole(bob, "user", true));
        String fan = unique("fan");
        // The fan follows bob, which gives bob's profile "1 follower".
        ServerClient.post("v2/user/follow/" + uidOf(bobToken), registerOnServer(fan));
        String me = unique("me");
        String myToken = signInNewUser(me);
        createAsset(myToken, "image", "mine " + me);
        NavigationActivity activity = start();

        // from an avatar in the club feed
        final FragmentClubBinding club = binding(root(activity, R.id.club));
        await(() -> club.assetsRecyclerView.getAdapter().getItemCount() > 0);
        ItemAssetBinding newest = row(club.assetsRecyclerView, 0);
        assertEquals(bob, newest.userName.getText().toString());
        newest.getViewModel().actionUserProfile();
        idle();
        final FragmentProfileBinding profile = binding(top(activity));
        // The posts count can show before the grid's own load ends, so settle lets that finish
        // before the grid is counted.
        await(() -> profile.postsText.getText().toString().equals("2 posts"));
        settle();
        assertEquals(2, profile.assetsRecyclerView.getAdapter().getItemCount());
        assertEquals(bob, profile.userName.getText().toString());
        assertEquals("1 follower", profile.followersText.getText().toString());
        assertEquals("0 following", profile.followingText.getText().toString());

        // from an @mention
        activity.openUrl("velrovia://user/@" + fan, null);
        idle();
        await(() -> top(activity) != null && ((FragmentProfileBinding) binding(top(activity))).userName.getText().toString().equals(fan));

        // My Feed for oneself; a link to one's own profile opens My Feed rather than a copy
        activity.openUrl("velrovia://profile?uid=" + loginPreference("uid"), null);
        idle();
        // No screen is pushed for one's own uid; the profile tab is selected instead.
        assertNull(top(activity));
        assertEquals(R.id.profile, activity.bottomNavigation.getCurrentTabId());
        final FragmentProfileBinding mine = binding(root(activity, R.id.profile));
        await(() -> mine.postsText.getText().toString().equals("1 post"));
        settle();
        assertEquals(1, mine.assetsRecyclerView.getAdapter().getItemCount());
        assertEquals(me, mine.userName.getText().toString());
    }

    @Test
    public void assetDetailOpensFromGridAlertAndLink() throws Exception {
        String bob = unique("bob");
        String bobToken = registerOnServer(bob);
        String asset = createAsset(bobToken, "image", "goal of the week " + bob);
        ServerClient.post("v2/comments/" + asset, bobToken, "text", "what a strike");
        String myToken = signInNewUser(unique("ad"));
        String mine = createAsset(myToken, "image", "my own goal");
        ServerClient.post("v2/asset/like/" + mine, bobToken);
        NavigationActivity activity = start();

        activity.openUrl("velrovia://profile?uid=" + uidOf(bobToken), null);
        idle();
        final FragmentProfileBinding profile = binding(top(activity));
        // One cell is expected because bob posted exactly one asset. Tapping its image pushes an
        // AssetFragment holding only that asset.
        await(() -> profile.assetsRecyclerView.getAdapter().getItemCount() == 1);
        ItemAssetGridBinding cell = row(profile.assetsRecyclerView, 0);
        cell.assetImage.performClick();
        idle();
        assertTrue(top(activity) instanceof AssetFragment);
        final FragmentAssetBinding detail = binding(top(activity));
        await(() -> !detail.refresh.isRefreshing() && detail.assetsRecyclerView.getAdapter().getItemCount() == 1);
        ItemAssetBinding shown = row(detail.assetsRecyclerView, 0);
        assertEquals("goal of the week " + bob, shown.assetTitle.getText().toString());
        assertEquals(bob, shown.userName.getText().toString());
        assertEquals("1 comment", shown.getViewModel().getComments());

        // from the alert that bob liked my asset
        activity.bottomNavigation.getTabAtPosition(4).performClick();
        idle();
        final FragmentAlertsBinding alerts = binding(root(activity, R.id.alerts));
        // The only alert expected is bob's like on the signed-in user's asset, so row 0 opens that
        // asset.
        await(() -> alerts.alertsRecyclerView.getAdapter().getItemCount() == 1);
        ((ItemAlertBinding) row(alerts.alertsRecyclerView, 0)).alertContainer.performClick();
        idle();
        final FragmentAssetBinding liked = binding(top(activity));
        await(() -> !liked.refresh.isRefreshing() && liked.assetsRecyclerView.getAdapter().getItemCount() == 1);
        ItemAssetBinding likedRow = row(liked.assetsRecyclerView, 0);
        assertEquals("my own goal", likedRow.assetTitle.getText().toString());
        assertEquals("1 like", likedRow.likesText.getText().toString());

        activity.openUrl("velrovia://image?uid=" + asset, null);
        idle();
        final FragmentAssetBinding linked = binding(top(activity));
        await(() -> !linked.refresh.isRefreshing() && linked.assetsRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals("goal of the week " + bob,
                ((ItemAssetBinding) row(linked.assetsRecyclerView, 0)).assetTitle.getText().toString());

        // a link to an asset that is not there shows nothing
        activity.openUrl("velrovia://image?uid=no-such-asset", null);
        idle();
        final FragmentAssetBinding missing = binding(top(activity));
        await(() -> !missing.refresh.isRefreshing());
        assertEquals(0, missing.assetsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void discoveryShowsRecommendedAssetsAndFeaturedPlayers() throws Exception {
        String star = unique("star");
        String starToken = registerOnServer(star);
        // The star is the user expected in the special section's first row and behind its first
        // avatar.
        assertTrue(ApiServer.setRole(star, "player", false));
        createAsset(starToken, "image", "free kick " + star);
        signInNewUser(unique("di"));
        NavigationActivity activity = start();
        FragmentClubBinding club = binding(root(activity, R.id.club));
        club.clubFeedSearchButton.performClick();
        // a second tap does not stack another copy
        club.clubFeedSearchButton.performClick();
        idle();
        // Two taps before the looper runs still leave one back stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        final FragmentDiscoveryBinding discovery = ((DiscoveryFragment) top(activity)).getBinding();
        await(() -> !discovery.refresh.isRefreshing());
        ItemAssetGridBinding newest = row(discovery.discoveryAssetsRecyclerView, 0);
        // Row 0 of the recommended grid is the star's asset, read through the view model because
        // grid cells show no title text.
        assertEquals("free kick " + star, newest.getViewModel().getModel().getName());
        assertEquals(View.VISIBLE, discovery.specialSectionFirstAvatar.getVisibility());

        discovery.getViewModel().presentSpecialSection();
        idle();
        assertTrue(top(activity) instanceof SpecialSectionFragment);
        FragmentSpecialSectionBinding players = binding(top(activity));
        ItemUserBinding first = row(players.modelsRecyclerView, 0);
        assertEquals(star, first.userItemTitle.getText().toString());
        first.getRoot().performClick();
        idle();
        final FragmentProfileBinding profile = binding(top(activity));
        await(() -> profile.assetsRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals(star, profile.userName.getText().toString());
    }

    @Test
    public void backFromSearchOverAPushedPostShowsThePost() throws Exception {
        createAsset(signInNewUser(unique("back")), "image", "my header");
        NavigationActivity activity = start();
        activity.bottomNavigation.getTabAtPosition(1).performClick();
        idle();
        final FragmentProfileBinding profile = binding(root(activity, R.id.profile));
        await(() -> profile.assetsRecyclerView.getAdapter().getItemCount() == 1);
        ((ItemAssetGridBinding) row(profile.assetsRecyclerView, 0)).assetImage.performClick();
        idle();
        Fragment post = top(activity);
        ((FragmentAssetBinding) binding(post)).getViewModel().presentDiscovery();
        idle();
        assertTrue(top(activity) instanceof DiscoveryFragment);
        // Back from search pops only the discovery screen, and the post shows again.
        activity.onBackPressed();
        idle();
        assertTrue(top(activity) == post && post.isVisible());

        // a second search pops the first one and what was pushed over it
        ((FragmentAssetBinding) binding(post)).getViewModel().presentDiscovery();
        idle();
        ((DiscoveryFragment) top(activity)).getBinding().getViewModel().presentSpecialSection();
        idle();
        // Before the link, the stack is post, discovery, special section: three entries. The
        // hashtag link pops discovery and everything above it, then pushes a new discovery, which
        // leaves two.
        activity.openUrl("velrovia://hashtag/goal", null);
        idle();
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(top(activity) instanceof DiscoveryFragment);
        activity.onBackPressed();
        idle();
        assertTrue(top(activity) == post && post.isVisible());
    }

    @Test
    public void searchFindsAssetsAndUsersFromTwoCharacters() throws Exception {
        String name = unique("scorer");
        String token = registerOnServer(name);
        String tag = unique("cup");
        String asset = createAsset(token, "image", "header #" + tag);
        signInNewUser(unique("se"));
        NavigationActivity activity = start();
        ((FragmentClubBinding) binding(root(activity, R.id.club))).clubFeedSearchButton.performClick();
        idle();
        final FragmentDiscoveryBinding discovery = ((DiscoveryFragment) top(activity)).getBinding();
        discovery.searchEditText.requestFocus();

        // one character does not search
        discovery.searchEditText.setText("h");
        // A real one-second wait, then settle, gives any search that one character might start
        // time to answer. The list must still be empty.
        Thread.sleep(1000);
        settle();
        assertEquals(0, discovery.searchRecyclerView.getAdapter().getItemCount());

        discovery.searchEditText.setText(tag);
        // The tag is unique, so exactly one asset, the one titled with it, should be found.
        await(() -> discovery.searchRecyclerView.getAdapter().getItemCount() == 1);
        ItemSearchBinding found = row(discovery.searchRecyclerView, 0);
        assertEquals("header #" + tag, found.searchItemTitle.getText().toString());
        found.alertContainer.performClick();
        idle();
        final FragmentAssetBinding detail = binding(top(activity));
        await(() -> detail.assetsRecyclerView.getAdapter().getItemCount() == 1 && !detail.refresh.isRefreshing());
        assertEquals(asset, ((ItemAssetBinding) row(detail.assetsRecyclerView, 0)).getViewModel().getModel().getUid());

        // the #hashtag in the title opens search for it
        TextView title = ((ItemAssetBinding) row(detail.assetsRecyclerView, 0)).assetTitle;
        // The title holds one link, for the hashtag, so links[0] is that hashtag.
        URLSpan[] links = ((Spanned) title.getText()).getSpans(0, title.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(title);
        idle();
        final FragmentDiscoveryBinding hashtag = ((DiscoveryFragment) top(activity)).getBinding();
        assertEquals(tag, hashtag.searchEditText.getText().toString());
        // the search box moves over once, however often the screen is laid out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float shifted = hashtag.navigationContainer.getTranslationX();
        assertTrue(shifted < 0);
        hashtag.cancelSearch.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second layout pass must not move the container again. The translation is compared with
        // zero tolerance, so any further shift fails.
        assertEquals(shifted, hashtag.navigationContainer.getTranslationX(), 0);
        await(() -> hashtag.searchRecyclerView.getAdapter().getItemCount() == 1);

        // The users filter is chosen before the text changes, so the search for the name is run
        // against users.
        hashtag.searchUsers.performClick();
        hashtag.searchEditText.setText(name);
        await(() -> hashtag.searchRecyclerView.getAdapter().getItemCount() == 1
                && ((ItemSearchBinding) row(hashtag.searchRecyclerView, 0)).searchItemTitle.getText().toString().equals(name));
        ((ItemSearchBinding) row(hashtag.searchRecyclerView, 0)).alertContainer.performClick();
        idle();
        final FragmentProfileBinding profile = binding(top(activity));
        await(() -> name.equals(profile.userName.getText().toString()));
    }

    /** Taps the menu button in the club header and returns the right side menu. */
    private static FragmentRightSideMenuListBinding openMenu(NavigationActivity activity) {
        FragmentClubBinding club = binding(root(activity, R.id.club));
        // The menu button is the view under the club title whose text equals that exact string.
        findView(club.fragmentTitle, "\uf0c9").performClick();
        idle();
        // The side menu must be open before its fragment in R.id.menu_frame is read.
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        return binding(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
    }

    /** The view showing that text (or, with null, the first EditText) under root. */
    private static View findView(View root, String text) {
        // The null case matches the first EditText; otherwise the whole text must match exactly.
        // Children are searched depth-first in child order, and the first match wins.
        if (text == null ? root instanceof EditText
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The side menu row of that name. */
    private static ItemSideMenuBinding menuItem(FragmentRightSideMenuListBinding menu, String name) {
        // Each row is bound fresh, and the first one whose model name matches exactly is returned.
        // A null result lets await keep waiting while labels load.
        for (int i = 0; i < menu.sideMenuItemRecyclerView.getAdapter().getItemCount(); i++) {
            ItemSideMenuBinding item = row(menu.sideMenuItemRecyclerView, i);
            if (item.getViewModel().getModel().getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void labelFromSideMenuListsItsAssets() throws Exception {
        String keeper = unique("keeper");
        String title = "save of the day #Highlights " + keeper;
        String keeperToken = registerOnServer(keeper);
        // Twenty tagged assets plus the title asset make 21. Newest first, the title is row 0 of a
        // 20-row first page, and the 21st asset needs a second page.
        for (int i = 0; i < 20; i++) {
            createAsset(keeperToken, "image", "#Highlights " + i);
        }
        createAsset(keeperToken, "image", title);
        signInNewUser(unique("la"));
        NavigationActivity activity = start();
        final FragmentRightSideMenuListBinding menu = openMenu(activity);
        await(() -> menuItem(menu, "Highlights") != null);
        menuItem(menu, "Highlights").getRoot().performClick();
        idle();
        assertTrue(top(activity) instanceof LabelFragment);
        final FragmentLabelBinding label = binding(top(activity));
        await(() -> !label.refresh.isRefreshing() && label.assetsRecyclerView.getAdapter().getItemCount() > 0);
        assertEquals(title, ((ItemAssetBinding) row(label.assetsRecyclerView, 0)).assetTitle.getText().toString());
        assertEquals(20, label.assetsRecyclerView.getAdapter().getItemCount());

        // scrolling to the end loads the next page, with assets not shown yet
        label.assetsRecyclerView.scrollToPosition(19);
        await(() -> label.assetsRecyclerView.getAdapter().getItemCount() > 20);
        settle();
        int count = label.assetsRecyclerView.getAdapter().getItemCount();
        Set<String> uids = new HashSet<>();
        for (int i = 0; i < count; i++) {
            uids.add(((ItemAssetBinding) row(label.assetsRecyclerView, i)).getViewModel().getModel().getUid());
        }
        // A set as large as the list means no asset repeats across the pages loaded.
        assertEquals(count, uids.size());

        // scrolling to the end asks for a page past the last one, which adds nothing
        label.assetsRecyclerView.scrollToPosition(count - 1);
        idle();
        settle();
        // The count from before the extra scroll must not change.
        assertEquals(count, label.assetsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rightSideMenuShowsUserAndLabelsAndReloadsThem() throws Exception {
        String me = unique("menu");
        signInNewUser(me);
        // a label left from an earlier session
        LabelModel stale = new LabelModel();
        stale.setUid("stale");
        stale.setName("Old news");
        stale.setUrl("velrovia://label?uid=stale");
        stale.save();
        NavigationActivity activity = start();
        final FragmentRightSideMenuListBinding menu = openMenu(activity);
        assertEquals(me, menu.userName.getText().toString());
        assertNotNull(menuItem(menu, "Old news"));

        pull(menu.refresh);
        await(() -> !menu.refresh.isRefreshing());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.sideMenuItemRecyclerView.getAdapter().getItemCount(); i++) {
            names.add(((ItemSideMenuBinding) row(menu.sideMenuItemRecyclerView, i)).getViewModel().getModel().getName());
        }
        // After the pull the stale label is gone, and the list is the server's labels followed by
        // the two fixed entries, in this order.
        assertEquals(Arrays.asList("Highlights", "Training", "Website", "Feedback", "About this app"), names);

        // pulling again keeps one Feedback and one About entry
        pull(menu.refresh);
        await(() -> !menu.refresh.isRefreshing());
        // A second pull still gives five rows, with no Feedback or About entry added again.
        assertEquals(5, menu.sideMenuItemRecyclerView.getAdapter().getItemCount());

        // turned round, the screen still holds one menu
        settle();
        // recreate destroys and rebuilds the activity as a rotation does. The new fragment manager
        // is then checked for exactly one RightSideMenuFragment.
        controller.recreate();
        idle();
        int menus = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            menus += fragment instanceof RightSideMenuFragment ? 1 : 0;
        }
        assertEquals(1, menus);
    }

    @Test
    public void feedbackFromSideMenuIsSentAndConfirmed() throws Exception {
        signInNewUser(unique("fb"));
        NavigationActivity activity = start();
        final FragmentRightSideMenuListBinding menu = openMenu(activity);
        await(() -> menuItem(menu, "Feedback") != null);
        menuItem(menu, "Feedback").getRoot().performClick();
        idle();
        // Tapping Feedback closes the sliding menu before the dialog shows.
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Passing null finds the dialog's first EditText, which holds the message.
        EditText message = (EditText) findView(dialog.getWindow().getDecorView(), null);

        message.setText("Love the club feed");
        // The positive button sends the feedback. After the looper runs, the dialog is dismissed
        // and the thank-you toast is the latest one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutFromSideMenuShowsTheVersion() throws Exception {
        signInNewUser(unique("ab"));
        NavigationActivity activity = start();
        final FragmentRightSideMenuListBinding menu = openMenu(activity);
        await(() -> menuItem(menu, "About this app") != null);
        menuItem(menu, "About this app").getRoot().performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The content text must start with the app name, a newline, then the version line; the
        // text itself is passed as the failure message.
        String text = ((MaterialDialog) dialog).getContentView().getText().toString();
        assertTrue(text, text.startsWith(activity.getString(R.string.app_name) + "\nVersion 1.40 (41)"));
    }
}
