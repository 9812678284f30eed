/*
 * Exercises the alerts tab, push handling, in-text links and the connectivity banner against the
 * API server. Each test signs in a fresh user, seeds likes, comments, follows or assets through
 * ServerClient, builds NavigationActivity and waits with `await` for the asynchronous loads.
 * `topFragment` finds the newest pushed screen by the tag the app derives from the back-stack
 * depth. `badge` reads the count view on the alerts tab. `link` and `tapRow` reach into a text's
 * spans or a list row to click as a user would.
 */
package uk.co.velrovia.communityapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import uk.co.velrovia.communityapp.ApiTestBase;
import uk.co.velrovia.communityapp.AppTestRunner;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.ServerClient;
import uk.co.velrovia.communityapp.databinding.FragmentAlertsBinding;
import uk.co.velrovia.communityapp.databinding.ItemAlertBinding;
import uk.co.velrovia.communityapp.model.NotificationModel;
import uk.co.velrovia.communityapp.service.PushNotificationInstanceIdService;
import uk.co.velrovia.communityapp.service.PushNotificationService;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.URLSpanNoUnderline;
import uk.co.velrovia.communityapp.view.activity.BrowserActivity;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.fragment.AssetFragment;
import uk.co.velrovia.communityapp.viewModel.AlertsViewModel;

/**
 * The activity tab and its badge, push notifications, links and the offline banner,
 * through NavigationActivity and its fragments against the API server.
 */
@RunWith(AppTestRunner.class)
public class NotificationsLinksJobsTest extends ApiTestBase {

    private static TextView badge(NavigationActivity activity) {
        // The alerts tab's second child is the count view; the tests read its text and visibility.
        return (TextView) activity.bottomNavigation.getTabWithId(R.id.alerts).getChildAt(1);
    }

    private static Fragment topFragment(NavigationActivity activity) {
        // Pushed screens are tagged `newFragment_` plus the back-stack count, so this returns the
        // newest one, or null before any is pushed.
        return activity.getSupportFragmentManager().findFragmentByTag(
                "newFragment_" + activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void activityTabPagesMarksReadAndOpensNotifications() throws Exception {
        String me = signInNewUser(unique("mia"));
        String asset = createAsset(me, "image", "Sunset");
        String otherName = unique("olly");
        String other = registerOnServer(otherName);
        // One like, 20 comments and one follow make 22 notifications; the follow, made last, is
        // the newest.
        ServerClient.post("v2/asset/like/" + asset, other);
        for (int i = 0; i < 20; i++) {
            ServerClient.post("v2/comments/" + asset, other, "text", "nice " + i);
        }
        ServerClient.post("v2/user/follow/" + uidOf(me), other);

        final NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        await(() -> badge(activity).getVisibility() == View.VISIBLE);
        // the badge counts the new ones of the newest page (20 a page)
        assertEquals("20", badge(activity).getText().toString());

        activity.bottomNavigation.getTabWithId(R.id.alerts).performClick();
        await(() -> true);
        final FragmentAlertsBinding alerts = DataBindingUtil.getBinding(activity.getSupportFragmentManager()
                .findFragmentByTag("menuFragment_" + R.id.alerts).getView());
        final AlertsViewModel list = alerts.getViewModel();
        // Opening the tab loads 20 rows and stores `notificationsRead` in the login preferences;
        // afterwards the badge is hidden and the newest row, the follow, comes first.
        await(() -> list.getAdapter().getItemCount() == 20 && loginPreference("notificationsRead") != null);
        assertEquals(View.GONE, badge(activity).getVisibility());
        assertEquals(otherName + " started following you.", list.getAlertModelList().get(0).getMessage());

        // scrolling to the end loads page 2; a page past the last one is refused
        alerts.alertsRecyclerView.scrollToPosition(19);
        // Page 2 adds the remaining 2 of 22; the like, made first, is last, at index 21.
        await(() -> list.getAdapter().getItemCount() == 22);
        assertEquals(otherName + " liked your image.", list.getAlertModelList().get(21).getMessage());
        // Page 2 held only 2 of 20, so asking for page 3 changes neither the current page nor the
        // list; every loaded row is no longer new.
        list.loadPage(3, 20);
        assertEquals(2, list.getState().getCurrentPage());
        assertEquals(22, list.getAlertModelList().size());
        for (NotificationModel notification : list.getAlertModelList()) {
            assertFalse(notification.isNew());
        }

        // a like opens its asset; a follow opens the follower's profile through its link
        alerts.alertsRecyclerView.scrollToPosition(0);
        await(() -> true);
        // Row 0 is the follow; the profile it opens is checked by its uid argument.
        tapRow(alerts.alertsRecyclerView, 0);
        await(() -> topFragment(activity) != null);
        assertEquals(uidOf(other), topFragment(activity).getArguments().getString("uid"));
        // Going back pops the profile before row 21, the like, is tapped.
        activity.onBackPressed();
        alerts.alertsRecyclerView.scrollToPosition(21);
        await(() -> true);
        tapRow(alerts.alertsRecyclerView, 21);
        await(() -> topFragment(activity) != null);
        assertEquals(asset, topFragment(activity).getArguments().getString("assetUid"));
    }

    @Test
    public void pushTokenIsRegisteredAndMessageOpensItsLink() throws Exception {
        String me = signInNewUser(unique("pia"));
        String asset = createAsset(me, "video", "Clip");
        Application app = RuntimeEnvironment.getApplication();

        // Firebase refreshes the token: the service stores it; the main screen registers it
        Robolectric.buildService(PushNotificationInstanceIdService.class).create().startCommand(0, 1);
        // The service stores a deviceId and token in these preferences.
        final SharedPreferences pushPreferences = app.getSharedPreferences(Constants.PN_TOKEN_SP, Context.MODE_PRIVATE);
        String deviceId = pushPreferences.getString("deviceId", null);
        String token = pushPreferences.getString("token", null);
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // The main screen removes the token once it has registered it; the server then maps the
        // deviceId to the same token.
        await(() -> !pushPreferences.contains("token"));
        assertEquals(token, ApiServer.deviceToken(deviceId));

        // a message without its text posts nothing; one with text and a link posts a notification
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("url", "velrovia://video?uid=" + asset);
        // A message with only a url posts nothing, so the count stays at 0.
        service.onMessageReceived(new RemoteMessage("push", data, null));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(0, notifications.size());
        data.put("message", "olly liked your video.");
        service.onMessageReceived(new RemoteMessage("push", data, null));
        Notification posted = notifications.getNotification(0);
        assertEquals("olly liked your video.", posted.extras.getString(Notification.EXTRA_TEXT));

        // tapping it opens the main screen at the asset
        posted.contentIntent.send();
        // Sending the pending intent records the start on the application's shadow; the main
        // screen is rebuilt from that intent and opens an AssetFragment for the linked uid.
        Intent opened = shadowOf(app).getNextStartedActivity();
        final NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, opened).setup().get();
        await(() -> topFragment(activity) != null);
        assertTrue(topFragment(activity) instanceof AssetFragment);
        assertEquals(asset, topFragment(activity).getArguments().getString("assetUid"));
    }

    @Test
    public void linksInTitlesAndCommentsOpenTheirScreens() throws Exception {
        String me = signInNewUser(unique("lia"));
        String bobName = unique("bob");
        String bob = registerOnServer(bobName);
        // The title holds a hashtag and a bare domain; the comment mentions an unregistered name
        // and then bob.
        String asset = createAsset(me, "image", "Golden hour #sunset see example.org/page");
        ServerClient.post("v2/comments/" + asset, bob, "text", "@" + unique("nobody") + " @" + bobName + " wow");

        // a link of the app's own scheme starts the main screen at the image
        final NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrovia://image?uid=" + asset))).setup().get();
        // Waits until the asset screen's view shows the comment text, so both texts have their
        // spans.
        await(() -> topFragment(activity) != null && topFragment(activity).getView() != null
                && topFragment(activity).getView().findViewById(R.id.commentText) != null);
        View assetView = topFragment(activity).getView();
        TextView title = assetView.findViewById(R.id.assetTitle);
        TextView comment = assetView.findViewById(R.id.commentText);

        // #hashtag: a search for the tag
        link(title, "#sunset").onClick(title);
        // The search screen is a unique fragment; its search term is the tag without the `#`.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("uniqueFragment_DiscoveryFragment") != null);
        assertEquals("sunset", activity.getSupportFragmentManager().findFragmentByTag("uniqueFragment_DiscoveryFragment")
                .getArguments().getString("searchTerm"));

        // @mention: an unknown user opens nothing; a known one opens their profile
        activity.onBackPressed();
        await(() -> true);
        // The unknown mention must add nothing: after both taps, the back stack grows by exactly
        // one, and the new top screen is bob's profile.
        int depth = activity.getSupportFragmentManager().getBackStackEntryCount();
        link(comment, "@nobody").onClick(comment);
        link(comment, "@" + bobName).onClick(comment);
        await(() -> activity.getSupportFragmentManager().getBackStackEntryCount() > depth);
        assertEquals(depth + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(uidOf(bob), topFragment(activity).getArguments().getString("uid"));

        // web link: the in-app browser with the page
        link(title, "example.org/page").onClick(title);
        await(() -> true);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, browser).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://example.org/page", shadowOf(webView).getLastLoadedUrl());
    }

    /** The link span over the text that starts with this prefix. */
    private static URLSpanNoUnderline link(TextView view, String prefix) {
        // Uses the prefix's first occurrence and takes spans over its first character; exactly one
        // link span must be there.
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(prefix);
        assertTrue(prefix, start >= 0);
        URLSpanNoUnderline[] spans = text.getSpans(start, start + 1, URLSpanNoUnderline.class);
        assertEquals(prefix, 1, spans.length);
        return spans[0];
    }

    @Test
    public void offlineBannerFollowsTheNetwork() throws Exception {
        signInNewUser(unique("nia"));
        final NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final View banner = activity.findViewById(R.id.noConectivityLayout);
        Application app = RuntimeEnvironment.getApplication();

        // a change that leaves a network up shows no banner
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> true);
        assertEquals(View.GONE, banner.getVisibility());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        await(() -> banner.getVisibility() == View.VISIBLE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> banner.getVisibility() == View.GONE);
    }

    private static void tapRow(RecyclerView recyclerView, int position) {
        // The row must be bound on screen, or `findViewHolderForAdapterPosition` returns null;
        // that is why the tests scroll to a row before tapping it.
        ItemAlertBinding row = DataBindingUtil.getBinding(recyclerView.findViewHolderForAdapterPosition(position).itemView);
        row.alertContainer.performClick();
    }
}
