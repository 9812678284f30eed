/*
 * The main signed-in screen: a bottom bar with four feed tabs and a camera button, a right-hand
 * sliding menu, and a stack of pushed detail fragments drawn over the current tab. Tab fragments
 * are reused through "menuFragment_" plus tab id tags and are shown or hidden as tabs change.
 * Pushed fragments carry tags kept in the view model's newFragments list, which presentFragment,
 * resetBackStack and onBackPressed keep in step with the FragmentManager back stack. Local
 * broadcasts, registered in onResume and dropped in onPause and onStop, drive logout, url opening
 * and the offline banner, and openUrl routes local-scheme links to in-app screens and http(s)
 * links to BrowserActivity. Camera, preview and image-picker results return through
 * onActivityResult, and flagging content takes two bottom sheets backed by API calls on
 * AsyncTasks.
 */
package uk.co.velrovia.communityapp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.cocosw.bottomsheet.BottomSheet;
import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import io.doorbell.android.Doorbell;
import io.doorbell.android.callbacks.OnFeedbackSentCallback;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BuildConfig;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelSlidingActivity;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.databinding.ActivityNavigationBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.FlagModel;
import uk.co.velrovia.communityapp.model.FlagsListModel;
import uk.co.velrovia.communityapp.model.UserDataModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.model.enums.AssetType;
import uk.co.velrovia.communityapp.receiver.UploadReceiver;
import uk.co.velrovia.communityapp.state.SpecialSectionState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.fragment.AlertFragment;
import uk.co.velrovia.communityapp.view.fragment.AlertsFragment;
import uk.co.velrovia.communityapp.view.fragment.AssetFragment;
import uk.co.velrovia.communityapp.view.fragment.ClubFragment;
import uk.co.velrovia.communityapp.view.fragment.CommentsFragment;
import uk.co.velrovia.communityapp.view.fragment.DiscoveryFragment;
import uk.co.velrovia.communityapp.view.fragment.EditUploadAssetFragment;
import uk.co.velrovia.communityapp.view.fragment.FollowingFragment;
import uk.co.velrovia.communityapp.view.fragment.LabelFragment;
import uk.co.velrovia.communityapp.view.fragment.ProfileFragment;
import uk.co.velrovia.communityapp.view.fragment.RightSideMenuFragment;
import uk.co.velrovia.communityapp.view.fragment.SettingsFragment;
import uk.co.velrovia.communityapp.view.fragment.SpecialSectionFragment;
import uk.co.velrovia.communityapp.viewModel.NavigationViewModel;

/**
 * The base class supplies the sliding menu and the view model, which is built from saved state and
 * holds the selected tab, the previous tab and the newFragments tag list. The UploadStatusDelegate
 * callbacks near the end only write log lines.
 */
public class NavigationActivity extends ViewModelSlidingActivity implements UploadStatusDelegate {
    // Members
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private ActivityNavigationBinding binding;
    /**
     * Assigned in createViewModel; onCreate reads it right after super.onCreate, and the tab
     * listeners and back-stack code read and write its state.
     */
    private NavigationViewModel viewModel;
    /**
     * Tab title to icon glyph, in bar order. LinkedHashMap keeps insertion order, and
     * drawBottomMenu pairs the n-th entry with the bar tab at position n: 0 Back, 1 My Feed, 2
     * Camera, 3 Following, 4 Activity. The keys become tab tags and later the backTitle passed to
     * pushed fragments.
     */
    private Map<String, String> tabs;
    private ClubFragment clubFragment;
    private ProfileFragment profileFragment;
    private FollowingFragment followingFragment;
    private AlertsFragment alertsFragment;
    private RightSideMenuFragment rightSideMenuFragment;
    /**
     * Taken from the binding in onCreate; drawBottomMenu, the badge methods and the backTitle
     * lookups all need it set.
     */
    public BottomBar bottomNavigation;
    /**
     * Filled from getSlidingMenu() in onCreate, set to open from the right, and toggled by
     * showFeedbackBottomSheet.
     */
    private SlidingMenu rightSideMenu;


    /**
     * Registered with this activity in onResume and unregistered in onPause, so it listens only
     * while the activity is resumed.
     */
    private final UploadReceiver uploadReceiver = new UploadReceiver();

    private static String TAG = "NavigationActivity";

    /**
     * Built anew in each onStart, registered for four local actions in onResume, and unregistered
     * in onPause and onStop. The Android lifecycle runs onStart before onResume, so a receiver
     * object exists by the time it is registered.
     */
    BroadcastReceiver broadcastReceiver;
    // Sends the offline banner's broadcasts when the network goes and comes back.
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to false here, so a connectivity change broadcast that lacks it
            // is read as connected and clears the offline banner.
            boolean offline = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // Re-sent as a local broadcast so the same broadcastReceiver that handles logout and
            // url actions also shows or hides noConectivityLayout; this receiver itself is
            // registered with the system in onResume and dropped in onPause.
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(offline ? Constants.NO_CONECTIVITY : Constants.RESUMED_CONECTIVITY));
        }
    };
    @Override
    @Nullable
    protected ViewModel createViewModel(@Nullable State savedViewModelState) {
        // Keeps the created view model in a field as well as returning it, because the binding,
        // the tab listeners and the back-stack code read its state directly.
        viewModel = new NavigationViewModel(this, savedViewModelState);
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Redirect if not logged in
        if (!UserModel.isLoggedIn()) {
            // logout() starts SignInActivity and calls finish(), but the rest of this method still
            // runs in this call and builds the screen.
            logout();
        }
        Util.setStatusBarColor(this, R.color.NavBarBgColor);

        tabs = new LinkedHashMap<String, String>() {{
            // Chooses the first tab's glyph from the has_custom_logo_icon string. String.matches
            // treats "true" as a regex that must cover the whole string, so only the exact text
            // true picks icon_logo; "True" or "yes" pick icon_default_logo. drawBottomMenu repeats
            // the same test to choose a matching font.
            put("Back", getResources().getText(getString(R.string.has_custom_logo_icon).matches("true") ? R.string.icon_logo : R.string.icon_default_logo).toString());
            put("My Feed", getResources().getText(R.string.icon_profile).toString());
            put("Camera", getResources().getText(R.string.icon_camera).toString());
            put("Following", getResources().getText(R.string.icon_followers).toString());
            put("Activity", getResources().getText(R.string.icon_alerts).toString());
        }};

        // Inflates activity_navigation as the content view and hands it the view model; the
        // binding is the source of bottomNavigation and noConectivityLayout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_navigation);
        binding.setViewModel(viewModel);

        bottomNavigation = binding.bottomNavigation;

        // Tab fragments are looked up by the tag "menuFragment_" plus the tab's resource id before
        // new ones are made, so after recreation the fragments the manager restored are reused
        // instead of duplicated. onTabSelected adds fragments under this same tag, and
        // presentFragment finds the current tab's fragment by it.
        clubFragment = (ClubFragment) fragmentManager.findFragmentByTag("menuFragment_" + Integer.toString(R.id.club));
        if (clubFragment==null) {
            clubFragment = new ClubFragment();
        }
        profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag("menuFragment_" + Integer.toString(R.id.profile));
        if (profileFragment==null) {
            profileFragment = new ProfileFragment();
            Bundle args = new Bundle();
            // The profile tab shows the logged-in user: the uid comes from the login preferences
            // and is null when none is stored. A restored fragment keeps the arguments it already
            // had.
            SharedPreferences prefs = getSharedPreferences(Constants.LOGIN_SP, MODE_PRIVATE);
            String uid = prefs.getString("uid", null);
            args.putString("uid", uid);
            profileFragment.setArguments(args);
        }
        followingFragment = (FollowingFragment) fragmentManager.findFragmentByTag("menuFragment_" + Integer.toString(R.id.following));
        if (followingFragment==null) {
            followingFragment = new FollowingFragment();
        }
        alertsFragment = (AlertsFragment) fragmentManager.findFragmentByTag("menuFragment_" + Integer.toString(R.id.alerts));
        if (alertsFragment==null) {
            alertsFragment = new AlertsFragment();
        }
        // Runs after tabs, binding and viewModel exist, because it styles tabs from the map, reads
        // the selected tab from the state and installs the listeners.
        drawBottomMenu();

        // Open the change password dialog if requested
        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra("intentBundle");
        // The change-password dialog opens only when the launching intent carries an
        // "intentBundle" whose openResetPassword flag is true; a missing bundle or flag opens
        // nothing.
        if (extras != null && extras.getBoolean("openResetPassword", false)) {
            AlertFragment.newInstance(AlertFragment.Type.CHANGE_PASSWORD, null)
                    .show(getSupportFragmentManager(), "changePassword");
            extras.remove("openResetPassword");
        }

        // The right menu fragment is looked up by its tag; when none is added yet, a new
        // RightSideMenuFragment goes into menu_frame under that tag.
        rightSideMenuFragment = (RightSideMenuFragment) fragmentManager.findFragmentByTag("rightSideMenuFragment");
        if (rightSideMenuFragment==null) {
            rightSideMenuFragment = new RightSideMenuFragment();
        }

        if (!rightSideMenuFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.menu_frame, new RightSideMenuFragment(), "rightSideMenuFragment")
                    .commit();
        }

        // set the Behind View
        setBehindContentView(R.layout.fragment_right_side_menu);

        // customize the SlidingMenu
        rightSideMenu = getSlidingMenu();
        // The behind offset comes from the right_side_menu dimension, and RIGHT mode makes the
        // menu slide in from the right edge.
        rightSideMenu.setBehindOffsetRes(R.dimen.right_side_menu);
        rightSideMenu.setFadeDegree(0.35f);
        rightSideMenu.setMode(SlidingMenu.RIGHT);
        // Only on a fresh start, with no saved state, is menu_frame replaced by a new menu
        // fragment under the same tag; after recreation the restored fragment is left in place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_frame, new RightSideMenuFragment(), "rightSideMenuFragment")
                    .commit();

        }
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Each start creates a fresh receiver object; the previous one was unregistered in onPause
        // or onStop, and onResume registers this one.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "intent.getAction()" + intent.getAction());

                // Action names must match the filter in onResume and the senders exactly.
                if (intent.getAction().equals(Constants.LOGOUT_TRIGGERED)){
                    Log.d("onReceive","Logout in progress");
                    logout();
                }
                // The url travels as the "url" extra and goes to openUrl without params, so
                // http(s) links open in BrowserActivity and local-scheme links go to in-app
                // screens.
                if (intent.getAction().equals(Constants.OPEN_URL_TRIGGERED)){
                    String url=intent.getStringExtra("url");
                    intent.removeExtra("url");
                    openUrl(url, null);
                }
                // NO_CONECTIVITY and RESUMED_CONECTIVITY come from connectivityReceiver and toggle
                // the offline banner; GONE also frees the banner's layout space.
                if (intent.getAction().equals(Constants.NO_CONECTIVITY)){
                    binding.noConectivityLayout.setVisibility(View.VISIBLE);
                }
                if (intent.getAction().equals(Constants.RESUMED_CONECTIVITY)){
                    binding.noConectivityLayout.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bottomNavigation.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bottomNavigation.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Walks tabs in insertion order and styles the bar tab at the same position, then restores the
     * selected tab and wires the listeners. getTabAtPosition is called for each of the five
     * entries, so the bar needs at least five tabs.
     */
    public void drawBottomMenu() {
        int i = 0;
        for(Map.Entry<String, String> entry : tabs.entrySet()) {
            // Position 0 uses the logo font when has_custom_logo_icon is exactly "true" and
            // FontAwesome otherwise, matching the glyph chosen in onCreate; every other position
            // uses the generic icon font.
            if (i==0) {
                bottomNavigation.getTabAtPosition(i).setTitleTypeface(FontManager.getTypeFace(getApplicationContext(), getString(R.string.has_custom_logo_icon).matches("true") ? FontManager.LOGO : FontManager.FONTAWESOME));
            } else {
                bottomNavigation.getTabAtPosition(i).setTitleTypeface(FontManager.getTypeFace(getApplicationContext(), FontManager.GENERIC));
            }
            // Position 2 is the Camera entry and alone gets its own background colour.
            if (i == 2) {
                bottomNavigation.getTabAtPosition(i).setBackgroundColor(Util.getPlatformColor(getApplicationContext(), R.color.TabCameraItemBgColor));
            }
            // The title is the icon glyph, which the font set above draws; the tag is the English
            // key, which presentNewUserProfileFragment, presentNewAssetViewFragment and
            // presentLabel send as backTitle.
            bottomNavigation.getTabAtPosition(i).setTitle(entry.getValue());
            bottomNavigation.getTabAtPosition(i).setTag( entry.getKey());
            i++;
        }

        // The default tab comes from the saved state, so after recreation the bar reopens on the
        // tab the user last had.
        bottomNavigation.setDefaultTab(viewModel.getState().getSelectedTabId());

        // Tapping the tab at position 2 records analytics and starts CameraActivity through
        // presentCamera.
        bottomNavigation.getTabAtPosition(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance().trackBottomBarNavigation("camera feed");
                presentCamera();
            }
        });

        // The second argument true makes the listener fire for the initial selection too, so the
        // default tab's fragment is added and shown at startup. On each selection the other three
        // tab fragments are hidden, the chosen one is added if needed and shown when nothing is
        // pushed, and the state records the new selection.
        bottomNavigation.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Only a real change of tab records the previous tab and pops every pushed
                // fragment. Example: on club, selecting alerts stores club as previous, clears
                // newFragments and the back stack, then shows alerts; the initial call for the
                // already selected tab skips this block.
                if (viewModel.getState().getSelectedTabId() != tabId) {
                    viewModel.getState().setPreviousSelectedTabId(viewModel.getState().getSelectedTabId());
                    resetBackStack(null);
                }
                switch (tabId) {
                    case R.id.club:
                        AnalyticsHelper.getInstance().trackBottomBarNavigation("club feed");
                        // Hides the three other tab fragments; hideFragments skips those that are
                        // null or already hidden, so repeated selections commit no extra hide
                        // transactions.
                        hideFragments(new Fragment[] {profileFragment, followingFragment, alertsFragment});
                        break;
                    case R.id.profile:
                        AnalyticsHelper.getInstance().trackBottomBarNavigation("profile feed");
                        // The profile tab also reports a profile view for the logged-in user's
                        // uid.
                        String loggedInUserUid = UserModel.getLoggedInUserUid();
                        AnalyticsHelper.getInstance().trackShowUserProfile(loggedInUserUid);
                        hideFragments(new Fragment[] {clubFragment, followingFragment, alertsFragment});
                        break;
                    case R.id.following:
                        AnalyticsHelper.getInstance().trackBottomBarNavigation("follow feed");
                        hideFragments(new Fragment[] {profileFragment, clubFragment, alertsFragment});
                        break;
                    case R.id.alerts:
                        AnalyticsHelper.getInstance().trackBottomBarNavigation("activity feed");
                        hideFragments(new Fragment[] {profileFragment, followingFragment, clubFragment});
                        break;
                    default:
                        break;
                }

                // Handle fragments
                switch (tabId) {
                    case R.id.club:
                        // Adds the club fragment under its menuFragment tag the first time only; a
                        // fragment restored by the manager or added on an earlier selection is
                        // already added and is reused.
                        if (!clubFragment.isAdded()) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.fragment_container, clubFragment, "menuFragment_" + Integer.toString(R.id.club));
                            transaction.commit();
                        }
                        // The tab fragment is shown only while the back stack is empty. After a
                        // tab change resetBackStack has just emptied it; if pushed fragments
                        // remain, the tab stays hidden beneath them. The add and the show are
                        // separate commits, queued in that order.
                        if (fragmentManager.getBackStackEntryCount() < 1) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.show(clubFragment);
                            transaction.commit();
                        }
                        break;
                    case R.id.profile:
                        // Same add-then-show steps as the club case, for the profile fragment and
                        // its tag.
                        if (!profileFragment.isAdded()) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.fragment_container, profileFragment, "menuFragment_" + Integer.toString(R.id.profile));
                            transaction.commit();
                        }
                        if (fragmentManager.getBackStackEntryCount() < 1) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.show(profileFragment);
                            transaction.commit();
                        }
                        break;
                    case R.id.following:
                        if (!followingFragment.isAdded()) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.fragment_container, followingFragment, "menuFragment_" + Integer.toString(R.id.following));
                            transaction.commit();
                        }
                        if (fragmentManager.getBackStackEntryCount() < 1) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.show(followingFragment);
                            transaction.commit();
                        }
                        break;
                    case R.id.alerts:
                        if (!alertsFragment.isAdded()) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.fragment_container, alertsFragment, "menuFragment_" + Integer.toString(R.id.alerts));
                            transaction.commit();
                        }
                        if (fragmentManager.getBackStackEntryCount() < 1) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.show(alertsFragment);
                            transaction.commit();
                        }
                        break;
                    default:
                        break;
                }

                // Stored last, so the comparison at the top of this listener sees the tab that was
                // selected before this one.
                viewModel.getState().setSelectedTabId(tabId);
            }
        }, true);
        // Tapping the already selected tab pops all pushed fragments, which returns to that tab's
        // root fragment without changing tabs.
        binding.bottomNavigation.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                resetBackStack(null);
            }
        });
    }

    /**
     * Pops pushed fragments off the top of the back stack. With a null name every pushed fragment
     * goes, leaving only the tab's root fragment. With a name, the newest entry of that name and
     * everything above it go. Example: entries [newFragment_1, uniqueFragment_DiscoveryFragment,
     * newFragment_3, newFragment_4] pinned on the discovery tag give index 0, so three entries are
     * popped and newFragment_1 stays. With no entry of that name, nothing is popped.
     */
    private void resetBackStack(@Nullable String pinnedFragmentName) {
        // A push still pending (a quick second tap) must be on the back stack before it is matched.
        fragmentManager.executePendingTransactions();
        // The starting index decides how much goes: -1 for a null name pops every newFragments
        // entry, from size-1 down to 0, while size-1 for a name pops nothing unless a back stack
        // entry of that name is found. The search reads back stack positions and the loop below
        // counts newFragments, so the two lists have to stay the same length and order.
        int pinnedFragmentIndex = pinnedFragmentName == null ? -1 : viewModel.getState().getNewFragments().size() - 1;
        if (pinnedFragmentName != null) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                // The loop does not stop at the first match; a later entry with the same name
                // overwrites the index, so the newest entry of that name sets the cut point.
                if (fragmentManager.getBackStackEntryAt(i).getName().equals(pinnedFragmentName)) {
                    // Everything from the pinned fragment onwards gets popped
                    pinnedFragmentIndex = i - 1;
                }
            }
        }

        for (int i = viewModel.getState().getNewFragments().size() - 1; i > pinnedFragmentIndex; i--) {
            // popBackStackImmediate pops one entry at once instead of queueing it, and the
            // matching tag is removed from newFragments so both lists shrink together.
            fragmentManager.popBackStackImmediate();
            viewModel.getState().getNewFragments().remove(i);
        }
    }

    /**
     * Hides each given fragment in its own transaction; nulls and fragments already hidden are
     * skipped.
     */
    private void hideFragments(Fragment[] fragmentsToHide) {
        for (Fragment fragment: fragmentsToHide) {
            if (fragment != null && !fragment.isHidden()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Finds the alerts tab by id, not by position, before setting its badge count.
     */
    public void setAlertsBadgeNumber(int count) {
        bottomNavigation.getTabWithId(R.id.alerts).setBadgeCount(count);
    }

    public void clearAlertsBadgeNumber() {
        bottomNavigation.getTabWithId(R.id.alerts).removeBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

    }
    @Override
    public void onBackPressed() {
        // Back always makes the bar visible again, undoing any earlier hideBottomNavigation call;
        // runOnUiThread runs the action at once when already on the UI thread.
        NavigationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.bottomNavigation.setVisibility(View.VISIBLE);
            }
        });
        List<String> newFragments = viewModel.getState().getNewFragments();
        // The top tag is dropped first; if another pushed tag remains, that fragment is shown with
        // the backward animation. Example: [newFragment_1, newFragment_2] becomes [newFragment_1]
        // and newFragment_1 is shown; popBackStack then undoes the push of newFragment_2, which
        // removes it and shows again what that push had hidden.
        if (newFragments.size() > 0) {
            newFragments.remove(newFragments.size() - 1);
            if (newFragments.size() > 0) {
                viewModel.getState().setNewFragments(newFragments.subList(0, newFragments.size()));
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment toShow = fragmentManager.findFragmentByTag(newFragments.get(newFragments.size() - 1));
                transaction.setCustomAnimations(R.anim.enter_left_to_right, R.anim.exit_left_to_right);
                transaction.show(toShow);
                transaction.commit();
            }
        }
        // Queued rather than immediate. super.onBackPressed is never called, so on a tab root with
        // nothing pushed, back only re-shows the bar and leaves the activity open.
        fragmentManager.popBackStack();
    }

    /**
     * View-taking overload for click handlers; it forwards to the back handling above.
     */
    public void onBackPressed(View view) {
        this.onBackPressed();
    }
    /**
     * A null user does nothing. The logged-in user's own profile opens by clicking the tab at
     * position 1 (My Feed) instead of pushing a copy; any other user gets a pushed ProfileFragment
     * with a numbered tag, so several profiles can stack.
     */
    public void presentNewUserProfileFragment(@Nullable UserModel user) {
        if (user != null) {
            SharedPreferences prefs = this.getSharedPreferences(Constants.LOGIN_SP, MODE_PRIVATE);
            String loggedInUserUid = prefs.getString("uid", null);
            if ((loggedInUserUid != null) && user.getUid().equals(loggedInUserUid)) {
                this.binding.bottomNavigation.getTabAtPosition(1).performClick();
            } else {

                ProfileFragment fragment = new ProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", user.getUid());

                // backTitle is the current tab's tag, one of the tabs map keys such as
                // "Following".
                bundle.putString("backTitle", bottomNavigation.getCurrentTab().getTag().toString());
                fragment.setArguments(bundle);
                presentFragment(fragment, false);
            }
        }
    }

    /**
     * openUrl calls this with a model holding only a uid, which is all this method reads from the
     * asset.
     */
    public void presentNewAssetViewFragment(@Nullable AssetModel asset) {
        AssetFragment fragment = new AssetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("assetUid", asset.getUid());

        bundle.putString("backTitle", bottomNavigation.getCurrentTab().getTag().toString());
        fragment.setArguments(bundle);
        presentFragment(fragment, false);
    }
    /**
     * Comments get the asset's uid and name as arguments and, unlike the profile and asset
     * screens, no backTitle.
     */
    public void presentNewCommentsFragment(@Nullable AssetModel asset) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("assetUid", asset.getUid());
        bundle.putString("assetTitle", asset.getName());
        fragment.setArguments(bundle);
        presentFragment(fragment, false);
    }

    public void presentDiscovery(View view) {
        this.presentDiscovery();
    }

    /**
     * Discovery is pushed as unique: its tag is uniqueFragment_DiscoveryFragment, so opening it
     * again first pops the existing discovery screen and anything above it.
     */
    public void presentDiscovery(){
        AnalyticsHelper.getInstance().trackSearch();
        presentFragment(new DiscoveryFragment(), true);
    }

    /**
     * Builds a discovery screen with activeSectionId 1 and, when given, the search term. It shares
     * the class, hence the unique tag, with presentDiscovery, so a search replaces any open
     * discovery screen and what sits on top of it.
     */
    public void presentSearch(@Nullable String term){
        DiscoveryFragment fragment = new DiscoveryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("activeSectionId", 1);
        if(term!=null) {
            Log.i(TAG, "search term: " + term);
            bundle.putString("searchTerm", term);
        }
        fragment.setArguments(bundle);
        presentFragment(fragment, true);
    }

    /**
     * Settings is pushed with a numbered tag; onActivityResult sends a picked image to it only
     * while getLastFragment finds it on top.
     */
    public void presentSettings() {
        presentFragment(new SettingsFragment(), false);
    }

    /**
     * Edit mode: isEditAsset true plus the asset uid; a null asset still opens the fragment, just
     * without assetUid.
     */
    public void openEditUploadAssetFragment(AssetModel asset) {
        EditUploadAssetFragment fragment = new EditUploadAssetFragment();

        Bundle bundle = new Bundle();
        if(asset != null) {
            bundle.putString("assetUid", asset.getUid());
        }
        bundle.putBoolean("isEditAsset", true);
        fragment.setArguments(bundle);
        presentFragment(fragment, false);
    }

    /**
     * Upload mode for captured media: isEditAsset false with the preview file path and comment
     * url, either of which is null when the preview result lacked that extra.
     */
    public void openEditUploadAssetFragment(String previewFilePath, String commentOnUrl) {
        EditUploadAssetFragment fragment = new EditUploadAssetFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditAsset", false);
        bundle.putString("previewFilePath", previewFilePath);
        bundle.putString("commentOnUrl", commentOnUrl);

        fragment.setArguments(bundle);
        presentFragment(fragment, false);
    }

    /**
     * The title and users travel as one parcelable SpecialSectionState in the arguments.
     */
    public void presentSpecialSection(String title, List<UserModel>users) {
        SpecialSectionFragment fragment = new SpecialSectionFragment();
        SpecialSectionState specialSectionState = new SpecialSectionState(title, users);
        Bundle bundle = new Bundle();
        bundle.putParcelable("specialSectionState", specialSectionState);
        fragment.setArguments(bundle);
        presentFragment(fragment, false);
    }

    /**
     * Request code CAMERA_ACTIVITY is handled in onActivityResult, which forwards the capture to
     * PreviewActivity.
     */
    public void presentCamera() {
        Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
        startActivityForResult(intent, Constants.CAMERA_ACTIVITY);
        // Uses the same forward slide as presentFragment's push animation.
        overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left);
    }

    /**
     * Labels are unique by class, so opening a label while another label screen is open pops that
     * one and everything above it first.
     */
    public void presentLabel(@NonNull String labelUid) {
        LabelFragment fragment = new LabelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("labelUid", labelUid);

        bundle.putString("backTitle", bottomNavigation.getCurrentTab().getTag().toString());
        fragment.setArguments(bundle);
        presentFragment(fragment, true);
    }

    /**
     * Pushes a fragment over the current screen in one transaction: add it to fragment_container,
     * put it on the back stack under its tag, hide what was on top, and record the tag in
     * newFragments. Non-unique fragments stack freely; a unique one first clears any earlier
     * instance of its class with resetBackStack.
     */
    private void presentFragment(Fragment fragment, boolean unique) {
        String tag;
        if (!unique){
            // Numbered tags follow the back stack depth: with two entries the new one is
            // newFragment_3. getLastFragment rebuilds the same tag from the count to find the top
            // fragment.
            tag = "newFragment_" + Integer.toString(fragmentManager.getBackStackEntryCount() + 1);
        }
        else{
            tag = "uniqueFragment_" + fragment.getClass().getSimpleName();
            // Resetting runs before the add, so any existing instance of this class is gone before
            // the new one takes the same tag; with no existing instance nothing is popped.
            this.resetBackStack(tag);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four-argument form sets enter and exit for this push and popEnter and popExit for
        // when back undoes it, so pushes slide right to left and pops slide left to right.
        transaction.setCustomAnimations(
                R.anim.enter_right_to_left, R.anim.exit_right_to_left,
                R.anim.enter_left_to_right, R.anim.exit_left_to_right
        );

        transaction.add(R.id.fragment_container, fragment, tag);
        // The back stack entry is named with the same tag; resetBackStack matches these names when
        // clearing unique fragments.
        transaction.addToBackStack(tag);

        List<String> newFragments = viewModel.getState().getNewFragments();
        // What gets hidden: the top pushed fragment when newFragments has any, otherwise the
        // current tab's root fragment found by its menuFragment_ tag. Popping this entry later
        // reverses the hide.
        if (newFragments.size() > 0) {
            String previousTag = newFragments.get(newFragments.size() - 1);
            Fragment previousFragment = fragmentManager.findFragmentByTag(previousTag);
            transaction.hide(previousFragment);
        } else {
            Fragment currentFragment = fragmentManager.findFragmentByTag(
                    "menuFragment_" + Integer.toString(bottomNavigation.getCurrentTabId())
            );
            transaction.hide(currentFragment);
        }
        // The tag is appended only after the previous top was read, and the list is written back
        // to the state together with the queued transaction.
        newFragments.add(tag);
        viewModel.getState().setNewFragments(newFragments);

        transaction.commit();
    }


    @Override
    protected void onNewIntent (Intent intent){
        super.onNewIntent(intent);
        if(UserModel.isLoggedIn() && (intent.getData()!=null)) {
            this.openUrl(intent.getData().toString(), null);
            intent.setData(null);
        }
    }

    /**
     * Show bottom navigation bar.
     */
    public void showBottomNavigation() {
        binding.bottomNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Hide bottom navigation bar.
     */
    public void hideBottomNavigation() {
        binding.bottomNavigation.setVisibility(View.GONE);
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE
        );

        // Find the currently focused view, so we can grab the correct window token from it
        View view = getCurrentFocus();

        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show keyboard.
     */
    public void showKeyboard(View view) {
        // Null views are ignored; SHOW_IMPLICIT marks the request as implicit, and the system may
        // decline to show the keyboard.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // The upload receiver and the application's current-activity pointer are set on each
        // resume and undone in onPause.
        uploadReceiver.register(this);
        ((CommunityApplication)getApplicationContext()).setCurrentActivity(this);
        // These four actions are the ones broadcastReceiver tests; an action sent under any other
        // name never reaches it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.LOGOUT_TRIGGERED);
        intentFilter.addAction(Constants.OPEN_URL_TRIGGERED);
        intentFilter.addAction(Constants.NO_CONECTIVITY);
        intentFilter.addAction(Constants.RESUMED_CONECTIVITY);

        // Needs the receiver object built in onStart. The connectivity receiver is registered with
        // the system instead, because CONNECTIVITY_ACTION is a system broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        //We check if this activity is to open a url
        Intent intent = getIntent();
        // A notification url in the launch intent opens on resume and is then removed so later
        // resumes skip it; openUrl ignores null, so intents without it do nothing here.
        this.openUrl( intent.getStringExtra("notificationUrl"), null);
        intent.removeExtra("notificationUrl");
        // A link that started this activity, read as onNewIntent reads later ones.
        if (UserModel.isLoggedIn() && intent.getData() != null) {
            this.openUrl(intent.getData().toString(), null);
            // Clearing the data stops the same link from opening again on the next resume, since
            // getIntent keeps returning this intent.
            intent.setData(null);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
        // The current activity is cleared only when it still points at this activity, so another
        // activity that set itself there is left alone.
        if (this.equals(((CommunityApplication)getApplicationContext()).getCurrentActivity())) {
            ((CommunityApplication) getApplicationContext()).setCurrentActivity(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        unregisterReceiver(connectivityReceiver);
    }
    /**
     * Opens the picker directly when WRITE_EXTERNAL_STORAGE is already granted; otherwise it asks
     * with PERMISSION_RQ, and onRequestPermissionsResult opens the picker after a grant.
     */
    public void presentImagePicker(View view){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_RQ);
        }else{
            fireImagePickerIntent();
        }

    }
    /**
     * Asks for any image through ACTION_GET_CONTENT inside a chooser; the result returns to
     * onActivityResult as PICK_IMAGE with the picked content uri in getData().
     */
    void fireImagePickerIntent(){
        Intent intent = new Intent();
        intent.setType("image/*");
        final String[] mimetypes = new String[]{"image/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }
    /**
     * Finds the top pushed fragment by rebuilding the numbered tag from the back stack depth: with
     * three entries it looks for newFragment_3. With nothing pushed it looks for newFragment_0,
     * which no push creates, and gets null; unique tags never have this form.
     */
    public Fragment getLastFragment() {
        return getSupportFragmentManager().findFragmentByTag("newFragment_" + Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
    }

    /**
     * Request codes must stay distinct from each other and from CAMERA_ACTIVITY and PREVIEW_ACTIVITY.
     */
    private static final int PERMISSION_RQ = 84;
    /**
     * Request code for the image chooser; the PICK_IMAGE check in onActivityResult is a separate
     * if, tested after the camera and preview branches as well.
     */
    static int PICK_IMAGE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult in nav", "resultCode" + resultCode);
        Log.i("onActivityResult in nav", "requestCode" + requestCode);
        // Camera result: the media type, path and comment url are forwarded unchanged to
        // PreviewActivity under the same extra names. Its result comes back as PREVIEW_ACTIVITY. resultCode is
        // not checked, and only null data stops the chain.
        if(requestCode == Constants.CAMERA_ACTIVITY){
            if(data != null) {
                String mediaAction = data.getStringExtra(Constants.MEDIA_TYPE);
                String previewFilePath = data.getStringExtra(Constants.MEDIA_PATH);
                String commentOnUrl = data.getStringExtra(Constants.COMMENT_ON_URL);

                Log.i(TAG, "mediaAction" + mediaAction);
                Log.i(TAG, "previewFilePath" + previewFilePath);
                Log.i(TAG, "commentOnUrl" + commentOnUrl);

                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra(Constants.MEDIA_TYPE, data.getStringExtra(Constants.MEDIA_TYPE));
                intent.putExtra(Constants.MEDIA_PATH, data.getStringExtra(Constants.MEDIA_PATH));
                intent.putExtra(Constants.COMMENT_ON_URL, data.getStringExtra(Constants.COMMENT_ON_URL));
                intent.putExtra(Constants.IS_FROM_UPLOAD_DETAIL, false);
                startActivityForResult(intent, Constants.PREVIEW_ACTIVITY);
            }
        }else if(requestCode == Constants.PREVIEW_ACTIVITY){
            // A preview result opens the upload editor with the returned path and comment url; a
            // null result opens nothing.
            if(data != null) {
                String mediaAction = data.getStringExtra(Constants.MEDIA_TYPE);
                String previewFilePath = data.getStringExtra(Constants.MEDIA_PATH);
                String commentOnUrl = data.getStringExtra(Constants.COMMENT_ON_URL);

                Log.i(TAG, "mediaAction" + mediaAction);
                Log.i(TAG, "previewFilePath" + previewFilePath);
                Log.i(TAG, "commentOnUrl" + commentOnUrl);

                openEditUploadAssetFragment(previewFilePath, commentOnUrl);
            }
        }
        // Only an OK result is handled. The picked uri goes to uploadAvatar only when the top
        // pushed fragment is a SettingsFragment; otherwise the pick is dropped without a message.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK ){
            if(data == null){
                Toast.makeText(this, "IMAGE could not be read", Toast.LENGTH_SHORT).show();
                return;
            }
            Fragment lastFragment = this.getLastFragment();
            if (lastFragment instanceof SettingsFragment ){
                SettingsFragment settingsFragment = (SettingsFragment)lastFragment;
                settingsFragment.uploadAvatar(data.getData());

            }
        }
    }
    /**
     * Routes a url: null is ignored, spaces are removed, and a url whose scheme matches
     * local_url_scheme in any letter case opens the in-app screen chosen by its host, while an
     * unlisted host opens nothing. After that, openUrlInApp still gets the whole url, but it acts
     * only on http and https, so local links never reach the browser.
     */
    public void openUrl(@Nullable String url, @Nullable Map<String, String> params) {
        if (url != null) {
            //We remove spaces
            url = url.replace(" ", "");
            Log.d(TAG, "url to be handled: "+url);
            URI uri;
            try {
                uri = new URI(url);

                //If this is a local url
                if (uri.getScheme()!=null && uri.getScheme().equalsIgnoreCase(this.getResources().getString(R.string.local_url_scheme))) {
                    switch (uri.getHost()) {
                        case "user":
                            // The username follows "/@" in the path: a path of "/@someone" gives
                            // "someone". A user already known locally opens at once; otherwise the
                            // profile is fetched by username and opened when it arrives.
                            final String username = uri.getPath().replace("/@", "");
                            UserModel detectedUser = UserModel.findByUsername(username);
                            if (detectedUser!=null) {
                                this.presentNewUserProfileFragment(detectedUser);
                            }
                            else{
                                //We retrieve the user profile from api
                                new AsyncTask<Void, Void, Void>() {
                                    private UserModel userModel;
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        try {
                                            // The request runs inside doInBackground; the success
                                            // callback parses the body, saves it and keeps the
                                            // user for onPostExecute, which opens the profile only
                                            // if userModel was set.
                                            CommunityApplication.api().get(
                                                    ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.USER_PROFILE + "/username/" + username, null),
                                                    new ApiRequest.Callback() {
                                                        @Override
                                                        public void success(Request request, Response response)  throws IOException {

                                                                final String responseStr = response.body().string();
                                                                Log.i(TAG, responseStr);
                                                                UserDataModel userData = UserDataModel.buildFromJson(responseStr);
                                                                userData.save();
                                                                userModel = userData.getData();
                                                        }

                                                        @Override
                                                        public void error(ErrorModel errorModel) throws IOException {
                                                            throw new ErrorModel.Exception(errorModel);
                                                        }
                                                    }, true);
                                        }catch (IOException io){
                                            // I/O failures are logged to Crashlytics and leave
                                            // userModel null, so no profile opens.
                                            Crashlytics.logException(io);
                                            io.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);

                                        if (userModel!=null) {
                                            NavigationActivity.this.presentNewUserProfileFragment(userModel);
                                        }
                                    }
                                }.execute();

                            }
                            break;
                        case "profile":
                            // Takes the text after the first "=" of the query: "uid=abc" gives
                            // "abc", and "uid=abc&x=1" gives "abc&x", because split also cuts at
                            // the second "=" and element 1 runs up to it.
                            String profileUid = uri.getQuery().split("=")[1];
                            // A model holding only the uid is enough, since
                            // presentNewUserProfileFragment reads nothing else and compares it
                            // with the logged-in uid to decide on the own-profile tab.
                            UserModel profileUser = new UserModel();
                            profileUser.setUid(profileUid);
                            this.presentNewUserProfileFragment(profileUser);
                            break;
                        // Image and video links both open the asset screen with only the uid from
                        // the query set.
                        case "image":
                            String imageUid = uri.getQuery().split("=")[1];
                            AssetModel imageAsset = new AssetModel();
                            imageAsset.setUid(imageUid);
                            this.presentNewAssetViewFragment(imageAsset);
                            break;
                        case "video":
                            String videoUid = uri.getQuery().split("=")[1];
                            AssetModel videoAsset = new AssetModel();
                            videoAsset.setUid(videoUid);
                            this.presentNewAssetViewFragment(videoAsset);
                            break;
                        case "label":
                            this.presentLabel(uri.getQuery().split("=")[1]);
                            break;
                        case "commenturl":
                            // The target url follows the "commenturl" segment
                            String commentUrl = url.substring(url.indexOf("commenturl") + "commenturl".length() + 1);
                            // A malformed target throws URISyntaxException, caught below; after
                            // this case the outer url also goes to openUrlInApp, which does
                            // nothing for a scheme other than http or https.
                            this.openUrlInApp(commentUrl, new URI(commentUrl), params);
                            break;
                        case "hashtag":
                            // The hashtag is the last path segment, so a url ending in
                            // "/hashtag/summer" searches for "summer"; split drops trailing empty
                            // strings, so a trailing slash gives the same result.
                            String[] urlSegments = url.split("/");
                            String hashtag = urlSegments[urlSegments.length-1];
                            this.presentSearch(hashtag);
                            break;


                    }

                }
                // http(s) urls are opened in the in-app browser
                this.openUrlInApp(url, uri, params);
            } catch (URISyntaxException e) {
                // A url that cannot be parsed is logged to Crashlytics and opens nothing.
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens BrowserActivity only for schemes exactly "http" or "https"; this test is
     * case-sensitive, unlike the local-scheme test in openUrl, and anything else is ignored. Each
     * param becomes a string extra after "url", so a param named "url" would replace it.
     */
    private void openUrlInApp(String url, URI uri, Map<String, String> params){
        if (uri.getScheme()!=null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
            Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
            intent.putExtra("url", url);
            //We add any extra params needed
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    String key = param.getKey();
                    String value = param.getValue();
                    intent.putExtra(key, value);
                }
            }
            startActivity(intent);
            overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left);
        }
    }

    public void showAbout() {
        // The no-argument forms let code call these without a View; the View argument is not read.
        showAbout(null);
    }
    public void showAbout(View view) {
        AnalyticsHelper.getInstance().trackSelectMenuItem("About");
        // Fills the aboutDialogText format with the app name, the build's version text rather
        // than the package's, and the current year.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(
                        R.string.aboutDialogText,
                        getResources().getString(R.string.app_name),
                        BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")",
                        Calendar.getInstance().get(Calendar.YEAR)
                )
                .contentGravity(GravityEnum.CENTER)
                .build()
                .show();
    }
    public void showFeedback() {
        showFeedback(null);
    }

    /**
     * Builds the Doorbell feedback dialog from app id and key resources; the id string has to
     * parse as a long, or Long.valueOf throws NumberFormatException. A sent message shows a
     * thank-you toast, and closing the dialog hides the keyboard.
     */
    public void showFeedback(View view) {
        AnalyticsHelper.getInstance().trackSelectMenuItem("Feedback");
        AnalyticsHelper.getInstance().trackFeedbackFormView();
        Doorbell doorbell = new Doorbell(
                this,
                Long.valueOf(getResources().getString(R.string.doorbell_app_id)),
                getResources().getString(R.string.doorbell_app_key)
        );
        doorbell.setPoweredByVisibility(View.GONE);
        doorbell.setOnFeedbackSentCallback(new OnFeedbackSentCallback() {
            @Override
            public void handle(String message) {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.feedbackThankYou),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
        doorbell.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NavigationActivity.this.hideKeyboard();
            }
        });
        doorbell.show();
    }

    /**
     * Records a menu-open event and toggles the right sliding menu open or closed.
     */
    public void showFeedbackBottomSheet (View view) {
        AnalyticsHelper.getInstance().trackOpenMenu();
        rightSideMenu.toggle();
    }

    /**
     * Cancels every queued and running call on the API client's dispatcher first, so no request
     * keeps running for the session being cleared, then clears the session, opens sign-in with no
     * transition animation and finishes this activity.
     */
    private void logout() {
        CommunityApplication.api().getClient().dispatcher().cancelAll();
        AnalyticsHelper.getInstance().trackLogout();
        // Clear session data
        UserModel.logout(this.getApplicationContext());
        // Redirect to sign-in screen
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Chooses the flag-list endpoint: videos and images by comparing the asset type with each
     * AssetType value, comments by class. Any other model, or an asset of another type, gives
     * null, and showFlagBottomSheet then fetches nothing.
     */
    private String getFlagListEndpoint(Model model){
        if(model instanceof  AssetModel){
            AssetModel assetModel = (AssetModel) model;
            if(assetModel.getAssetType().equals(AssetType.VIDEO.getValue())) {
                return ApiRequest.Endpoints.VIDEO_FLAGS;
            }
            else if(assetModel.getAssetType().equals(AssetType.IMAGE.getValue())){
                return ApiRequest.Endpoints.IMAGE_FLAGS;
            }
        }
        else if (model instanceof CommentModel) {
            return ApiRequest.Endpoints.COMMENT_FLAGS;
        }

        return null;
    }
    /**
     * Flag submissions use one endpoint for every asset and one for comments; actionFlag appends
     * the uid.
     */
    private String getFlagEndpoint(Model model){
        if(model instanceof  AssetModel){
            return ApiRequest.Endpoints.ASSET_FLAG;
        }
        else if (model instanceof CommentModel) {
            return ApiRequest.Endpoints.COMMENT_FLAG;
        }

        return null;
    }

    /**
     * Two bottom sheets: the first (flag_menu) offers the flag action; choosing it fetches the
     * flag reasons for the model's kind, and when any arrive a second sheet lists them, one menu
     * item per reason. Choosing a reason calls actionFlag with that reason's id.
     */
    public void showFlagBottomSheet(final Model model) {
        final NavigationActivity activity = this;
        new BottomSheet.Builder(this, R.style.BottomSheetTheme).sheet(R.menu.flag_menu).listener(new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.flag) {
                    final String flagsEndpoint = getFlagListEndpoint(model);
                    if(flagsEndpoint !=null) {
                        new AsyncTask<Void, Void, Void>() {
                            FlagsListModel flagsListModel = null;
                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    CommunityApplication.api().get(
                                            ApiRequest.Builder.buildUrl(flagsEndpoint, null),
                                            new ApiRequest.Callback() {
                                                @Override
                                                public void success(Request request, Response response) throws IOException {
                                                    String responseString = response.body().string();
                                                    Log.i(TAG, responseString);

                                                    flagsListModel = FlagsListModel.buildFromJson(responseString);
                                                }

                                                @Override
                                                public void error(ErrorModel errorModel) throws IOException {
                                                    throw new ErrorModel.Exception(errorModel);
                                                }
                                            }, true);

                                } catch (ErrorModel.Exception ex) {
                                    // An API error becomes an ERROR alert with the error's name as
                                    // title and its message as content.
                                    AlertFragment fragment = AlertFragment.newInstance(
                                            AlertFragment.Type.ERROR,
                                            new HashMap<String, String>() {{
                                                put("title", ex.getErrorModel().getName());
                                                put("content", ex.getErrorModel().getMessage());
                                            }}
                                    );
                                    fragment.show(getSupportFragmentManager(), "error");
                                } catch (IOException io) {
                                    Crashlytics.logException(io);
                                    io.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);

                                // No result or an empty list shows no second sheet.
                                if (flagsListModel != null && flagsListModel.getItems().size() > 0) {
                                    BottomSheet flagsSheet = new BottomSheet.Builder(activity, R.style.BottomSheetTheme).sheet(R.menu.flags_menu).build();
                                    for (FlagModel flag : flagsListModel.getItems()) {
                                        // Each reason's id is both the item id, read back in the
                                        // click listener, and its order, so the sheet sorts
                                        // reasons by id.
                                        flagsSheet.getMenu().add(0, flag.getId(), flag.getId(), flag.getName()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                            @Override
                                            public boolean onMenuItemClick(MenuItem menuItem) {
                                                actionFlag(model, menuItem.getItemId());
                                                return true;
                                            }
                                        });
                                    }
                                    flagsSheet.show();
                                }
                            }
                        }.execute();
                        BottomSheet flagsSheet = new BottomSheet.Builder(activity, R.style.BottomSheetTheme).sheet(R.menu.flags_menu).build();
                    }

                }
                return false;
            }
        }).show();
    }

    /**
     * Posts flag_id as a form value to the flag endpoint with the model uid appended: flagId 7 on
     * an asset sends flag_id=7 to ASSET_FLAG plus "/" plus the uid. Success tracks the flag and
     * shows a confirmation alert; an API error shows its name and message.
     */
    public void actionFlag(final Model model, final int flagId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    CommunityApplication.api().post(
                            ApiRequest.Builder.buildUrl(getFlagEndpoint(model) + "/" + model.getUid(), null),
                            ApiRequest.Builder.getPostBody( new HashMap<String, String>() {{
                                put("flag_id", Integer.toString(flagId));
                            }}),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    AnalyticsHelper.getInstance().trackFlag(Integer.toString(flagId));
                                    AlertFragment fragment = AlertFragment.newInstance(
                                            AlertFragment.Type.NORMAL,
                                            new HashMap<String, String>() {{
                                                put("title", getResources().getString(R.string.contentFlagged));
                                                put("content", getResources().getString(R.string.contentFlaggedSuccessfully));
                                            }}
                                    );
                                    fragment.show(getSupportFragmentManager(), null);
                                }

                                @Override
                                public void error(ErrorModel errorModel) throws IOException {
                                    throw new ErrorModel.Exception(errorModel);
                                }
                            },true);
                } catch (ErrorModel.Exception ex) {
                    AlertFragment fragment = AlertFragment.newInstance(
                            AlertFragment.Type.ERROR,
                            new HashMap<String, String>() {{
                                put("title", ex.getErrorModel().getName());
                                put("content", ex.getErrorModel().getMessage());
                            }}
                    );
                    fragment.show(getSupportFragmentManager(), "error");
                } catch (IOException io) {
                    Crashlytics.logException(io);
                    io.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sends no request here: it opens a DELETE_COMMENT alert carrying the comment uid and leaves
     * the rest to that alert.
     */
    public void deleteComment(final CommentModel model) {
        AlertFragment alertFragment = AlertFragment.newInstance(
                AlertFragment.Type.DELETE_COMMENT,
                new HashMap<String, String>() {{
                    put("uid", model.getUid());
                }}
        );
        alertFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Selecting the stored previous tab goes through onTabSelected, which records the current tab
     * as the new previous one. Example: after club then alerts, this returns to club and stores
     * alerts, so a second call goes back to alerts.
     */
    public void presentPreviousTab() {
        bottomNavigation.selectTabWithId(viewModel.getState().getPreviousSelectedTabId());
    }


    /********************** UPLOAD SERVICE CALLBACKS **************************/

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Upload callbacks only log; none of them changes the screen.
        Log.i(TAG, "progress");
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        Log.i(TAG, "error");
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.i(TAG, "completed");
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        Log.i(TAG, "cancelled");
    }

    @Override
    public void onChunkCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.i(TAG, "chunk completed");
    }


    /*********************** END UPLOAD SERVICE CALLBACKS ****************************/


    /********************* IMAGE PERMISSION REQUEST ********************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes get only the default handling. A grant opens the picker; a denial or
        // an empty result shows a toast saying a new avatar cannot be uploaded.
        if(requestCode == PERMISSION_RQ){
            // An interrupted request delivers no results
            if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "You will not be able to upload a new avatar image", Toast.LENGTH_LONG).show();
            }else{
                fireImagePickerIntent();
            }
        }
    }
}
