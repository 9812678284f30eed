/*
 * Binds one user row: the constructor fills the row's image and title views from a UserModel.
 * actionUserProfile records an analytics event and opens that user's profile through the hosting
 * NavigationActivity. The fragment and model are kept for later clicks and for the bound typeface.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.databinding.Bindable;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.databinding.ItemUserBinding;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.state.UserState;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class UserViewModel extends ViewModel {

    private static String TAG = "UserViewModel";
    private UserState state;
    private Fragment fragment;
    private UserModel model;

    @Override
    public UserState getState() {
        return state;
    }

    @Override
    public void setState(@Nullable
                             State state) {
        // A null or other State type yields a new UserState.
        if (state instanceof UserState) {
            this.state = (UserState) state;
        } else {
            this.state = new UserState();
        }
    }

    public UserViewModel(Fragment fragment, ItemUserBinding itemUserBinding, UserModel userModel, @Nullable State state) {
        super(state);

        // The model and fragment are stored before the null check, so getTypeFace works even for a
        // row that is left unfilled.
        setModel(userModel);

        this.fragment = fragment;

        // A missing model or uid returns early, leaving the row's image and title views without
        // new values.
        if (userModel == null || userModel.getUid() == null) {
            return;
        }

        final String userImageUrl = userModel.getProfileImage();
        final String userTitle = userModel.getUsername();

        // setRoundAsCircle(true) overrides the 5-pixel corner radius, so the avatar is drawn as a
        // circle. The placeholder shows until the image at the URL loads, cropped to fill the
        // view.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);

        GenericDraweeHierarchy hierarchy = itemUserBinding.userItemImage.getHierarchy();

        hierarchy.setPlaceholderImage(R.drawable.avatar_placeholder);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setRoundingParams(roundingParams);
        itemUserBinding.userItemImage.setImageURI(userImageUrl);
        itemUserBinding.userItemTitle.setText(userTitle);

    }

    public UserModel getModel() {
        return model;
    }

    public void setModel(UserModel model) {
        this.model = model;
    }

    public void actionUserProfile() {

        // model must be non-null here; the analytics call gets the id and username before the
        // profile fragment is shown.
        final String itemUserId = model.getUid();
        final String itemUserTitle = model.getUsername();

        AnalyticsHelper.getInstance().trackSelectRecommendedUser(itemUserId, itemUserTitle);
        ((NavigationActivity) fragment.getActivity()).presentNewUserProfileFragment(model);

    }

    @Bindable
    public Typeface getTypeFace() {
        return FontManager.getTypeFace(fragment.getContext(), FontManager.GENERIC);
    }

}
