/*
 * Converts between the three keys the binding runtime uses: a layout resource id, the tag left on
 * a bound layout's root view, and a BR property id. getLayoutId turns a root tag into a layout id.
 * getDataBinder turns a layout id plus its root view into the matching binding object through that
 * class's static bind. convertBrIdToString turns a BR id into the property name kept in a lazily
 * built array. Unknown input gives null or 0 instead of throwing, so callers can tell a binding
 * layout from a plain one.
 */
package android.databinding;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.*;

/**
 * Maps the app's binding layouts to their binding classes, as the data-binding compiler would.
 * DataBindingUtil creates one and asks it by layout id, or by the root view's tag for bind(View).
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Dispatches on the layout id and delegates to the static bind(View, DataBindingComponent) of
     * the binding class for that layout; for example R.layout.item_search yields
     * ItemSearchBinding.bind(view, bindingComponent). In the bind methods shown, the view must
     * still carry the tag "layout/<name>_0" or a RuntimeException is thrown, so pairing an id with
     * a view from another layout fails loudly instead of returning null.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
            case R.layout.activity_camera:
                return ActivityCameraBinding.bind(view, bindingComponent);
            case R.layout.activity_comments:
                return ActivityCommentsBinding.bind(view, bindingComponent);
            case R.layout.activity_navigation:
                return ActivityNavigationBinding.bind(view, bindingComponent);
            case R.layout.activity_sign_in:
                return ActivitySignInBinding.bind(view, bindingComponent);
            case R.layout.fragment_alerts:
                return FragmentAlertsBinding.bind(view, bindingComponent);
            case R.layout.fragment_asset:
                return FragmentAssetBinding.bind(view, bindingComponent);
            case R.layout.fragment_club:
                return FragmentClubBinding.bind(view, bindingComponent);
            case R.layout.fragment_comments:
                return FragmentCommentsBinding.bind(view, bindingComponent);
            case R.layout.fragment_discovery:
                return FragmentDiscoveryBinding.bind(view, bindingComponent);
            case R.layout.fragment_edit_upload_asset:
                return FragmentEditUploadAssetBinding.bind(view, bindingComponent);
            case R.layout.fragment_following:
                return FragmentFollowingBinding.bind(view, bindingComponent);
            case R.layout.fragment_label:
                return FragmentLabelBinding.bind(view, bindingComponent);
            case R.layout.fragment_profile:
                return FragmentProfileBinding.bind(view, bindingComponent);
            case R.layout.fragment_right_side_menu_list:
                return FragmentRightSideMenuListBinding.bind(view, bindingComponent);
            case R.layout.fragment_settings:
                return FragmentSettingsBinding.bind(view, bindingComponent);
            case R.layout.fragment_special_section:
                return FragmentSpecialSectionBinding.bind(view, bindingComponent);
            case R.layout.item_alert:
                return ItemAlertBinding.bind(view, bindingComponent);
            case R.layout.item_asset:
                return ItemAssetBinding.bind(view, bindingComponent);
            case R.layout.item_asset_grid:
                return ItemAssetGridBinding.bind(view, bindingComponent);
            case R.layout.item_comment:
                return ItemCommentBinding.bind(view, bindingComponent);
            case R.layout.item_full_comment:
                return ItemFullCommentBinding.bind(view, bindingComponent);
            case R.layout.item_search:
                return ItemSearchBinding.bind(view, bindingComponent);
            case R.layout.item_side_menu:
                return ItemSideMenuBinding.bind(view, bindingComponent);
            case R.layout.item_user:
                return ItemUserBinding.bind(view, bindingComponent);
        }
        // Any id not listed ends here with no binding, including the 0 that getLayoutId returns
        // for an unknown tag.
        return null;
    }

    /**
     * No binding layout has a merge root, so no layout binds to several views.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * Reads a root tag such as "layout/item_comment_0"; any other tag gives 0.
     */
    int getLayoutId(String tag) {
        // A switch on a String throws NullPointerException for null, so a view with no tag must be
        // caught before it.
        if (tag == null) {
            return 0;
        }
        // Only exact matches count: "layout/item_search_0" gives R.layout.item_search, while
        // "layout/item_search" or "layout/item_search_1" falls through to 0.
        switch(tag) {
            case "layout/activity_camera_0":
                return R.layout.activity_camera;
            case "layout/activity_comments_0":
                return R.layout.activity_comments;
            case "layout/activity_navigation_0":
                return R.layout.activity_navigation;
            case "layout/activity_sign_in_0":
                return R.layout.activity_sign_in;
            case "layout/fragment_alerts_0":
                return R.layout.fragment_alerts;
            case "layout/fragment_asset_0":
                return R.layout.fragment_asset;
            case "layout/fragment_club_0":
                return R.layout.fragment_club;
            case "layout/fragment_comments_0":
                return R.layout.fragment_comments;
            case "layout/fragment_discovery_0":
                return R.layout.fragment_discovery;
            case "layout/fragment_edit_upload_asset_0":
                return R.layout.fragment_edit_upload_asset;
            case "layout/fragment_following_0":
                return R.layout.fragment_following;
            case "layout/fragment_label_0":
                return R.layout.fragment_label;
            case "layout/fragment_profile_0":
                return R.layout.fragment_profile;
            case "layout/fragment_right_side_menu_list_0":
                return R.layout.fragment_right_side_menu_list;
            case "layout/fragment_settings_0":
                return R.layout.fragment_settings;
            case "layout/fragment_special_section_0":
                return R.layout.fragment_special_section;
            case "layout/item_alert_0":
                return R.layout.item_alert;
            case "layout/item_asset_0":
                return R.layout.item_asset;
            case "layout/item_asset_grid_0":
                return R.layout.item_asset_grid;
            case "layout/item_comment_0":
                return R.layout.item_comment;
            case "layout/item_full_comment_0":
                return R.layout.item_full_comment;
            case "layout/item_search_0":
                return R.layout.item_search;
            case "layout/item_side_menu_0":
                return R.layout.item_side_menu;
            case "layout/item_user_0":
                return R.layout.item_user;
        }
        // Android resource ids are never 0, so this result cannot be confused with a real layout.
        return 0;
    }

    /**
     * Uses the BR id directly as an array index, so the order of sKeys must match the BR ids. With
     * the 34 entries shown, id 0 gives "_all" and id 33 gives "viewModel". Id 34 or any negative
     * id gives null instead of an ArrayIndexOutOfBoundsException.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Java initializes a nested class on its first use, so the name array is built only when
     * convertBrIdToString is first called, not when the mapper is created.
     */
    private static class InnerBrLookup {
        /**
         * Names are in ASCII order with "_all" at index 0; the bindings compare fieldId against
         * BR._all to detect a change to every property.
         */
        static String[] sKeys = new String[]{
            "_all", "adapter", "assetTitle", "backTitle", "comments", "commentsText", "email",
            "followButtonVisibility", "followed", "followersText", "followingText", "icon",
            "isEditAsset", "layoutManager", "liked", "likes", "loginText", "model", "password",
            "playButtonVisibility", "postsText", "rePassword", "recoverPasswordText",
            "registerCompleteText", "searchAdapter", "searchLayoutManager", "selectedChildId",
            "settingsButtonVisibility", "specialSectionVisibility", "title", "typeFace",
            "userModel", "username", "viewModel"
        };
    }
}
