/*
 * Binds one search result row to either an asset or a user. The constructor chooses the
 * placeholder, image URL, title and corner rounding by model type, then highlights the current
 * search text, which it reads from the hosting fragment. actionClick has two paths. If the row is
 * a user inside the upload-editing fragment, it completes an @mention in the description field.
 * Otherwise it logs analytics and opens the asset screen or the profile screen through
 * NavigationActivity.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.EditText;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.databinding.FragmentEditUploadAssetBinding;
import uk.co.velrovia.communityapp.databinding.ItemSearchBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.model.enums.AssetType;
import uk.co.velrovia.communityapp.state.SearchState;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.fragment.DiscoveryFragment;
import uk.co.velrovia.communityapp.view.fragment.EditUploadAssetFragment;

public class SearchViewModel extends ViewModel {
    private static String TAG = "SearchViewModel";
    private SearchState state;
    private Model model;
    private Fragment fragment;
    private Context context;

    @Override
    public SearchState getState() {
        return state;
    }

    @Override
    public void setState(@Nullable State state) {
        if (state instanceof SearchState) {
            this.state = (SearchState) state;
        } else {
            this.state = new SearchState();
        }
    }

    public SearchViewModel(Fragment fragment, ItemSearchBinding binding, Model model, @Nullable State state) {
        super(state);

        setModel(model);
        this.fragment = fragment;
        this.context = binding.getRoot().getContext();

        // A row with no model or no uid is left unbound.
        if (model != null && model.getUid() != null) {
            int placeholderRef = R.drawable.avatar_placeholder;
            String imageUrl = "";
            String title = "";
            RoundingParams roundingParams = null;

            if (model instanceof AssetModel) {
                String assetType = ((AssetModel) model).getAssetType();
                // Assets whose type equals the IMAGE value get the image placeholder, and all
                // other assets get the video placeholder.
                placeholderRef = assetType.equals(AssetType.IMAGE.getValue()) ? R.drawable.image_placeholder : R.drawable.video_placeholder;
                imageUrl = ((AssetModel) model).getThumbnail().getSmall();
                title = ((AssetModel) model).getName();
                // Assets get corners with a radius of 5, while users are drawn as circles and keep
                // the avatar placeholder.
                roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setRoundAsCircle(false);
            } else if (model instanceof UserModel) {
                imageUrl = ((UserModel) model).getProfileImage();
                title = ((UserModel) model).getUsername();
                roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setRoundAsCircle(true);
            }

            GenericDraweeHierarchy hierarchy = binding.searchItemImage.getHierarchy();
            hierarchy.setPlaceholderImage(placeholderRef);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            if (roundingParams != null) {
                hierarchy.setRoundingParams(roundingParams);
            }

            // The URL stays empty when the model is neither an asset nor a user.
            binding.searchItemImage.setImageURI(imageUrl);
            binding.searchItemTitle.setText(title);

            // search string
            String search = "";

            // The search text comes from whichever fragment hosts the list, and rows in any other
            // fragment get no highlighting.
            if (fragment instanceof DiscoveryFragment) {
                DiscoveryFragment discoveryFragment = (DiscoveryFragment) fragment;
                search = discoveryFragment.getBinding().searchEditText.getText().toString();

                // highlight matching keywords
                Util.setHighlightedText(context, binding.searchItemTitle, search);

            } else if (fragment instanceof EditUploadAssetFragment) {
                EditUploadAssetFragment editUploadAssetFragment = (EditUploadAssetFragment) fragment;
                FragmentEditUploadAssetBinding fragmentEditUploadAssetBinding = editUploadAssetFragment.getBinding();
                search = fragmentEditUploadAssetBinding.editUploadAssetDescriptionEt.getText().toString();

                // highlight matching keywords
                Util.setHighlightedText(context, binding.searchItemTitle, search);
            }
        }
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public void actionClick() {
        // Inside the upload editor, choosing a user completes a mention instead of opening the
        // profile.
        if (fragment instanceof EditUploadAssetFragment && model instanceof UserModel) {
            FragmentEditUploadAssetBinding fragmentEditUploadAssetBinding = ((EditUploadAssetFragment) fragment).getBinding();
            EditText editText = fragmentEditUploadAssetBinding.editUploadAssetDescriptionEt;
            String editTextString = editText.getText().toString();
            Log.i(TAG, "text" + editTextString);
            // The last "@" marks the mention being typed. If there is none, the click does
            // nothing.
            int indexOfAt = editTextString.lastIndexOf("@");

            if (indexOfAt != -1) {
                // get text before the last @
                String result = editTextString.substring(0, indexOfAt);
                Log.i(TAG, "subString" + result);

                // Everything from the last "@" onward is replaced with "@" plus the username and a
                // space. For example, "nice shot @jo" with the user "joanna" becomes "nice shot
                // @joanna ".
                String newText = result + "@" + ((UserModel) model).getUsername() + " ";
                Log.i(TAG, "finalTitle" + newText);
                editText.setText(newText);
                // Moves the cursor to the end so that typing continues after the inserted name.
                editText.setSelection(editText.getText().length());

                // hide search view rv
                ((EditUploadAssetFragment) fragment).clearSearch();
            }
        } else {
            // Requires a non-null model; analytics is logged for users as well as assets.
            AnalyticsHelper.getInstance().trackSelectAssetDetail(model.getUid());

            // The hosting activity must be a NavigationActivity. Any other model type opens
            // nothing.
            if (model instanceof AssetModel) {
                ((NavigationActivity) fragment.getActivity()).presentNewAssetViewFragment((AssetModel) model);
            } else if (model instanceof UserModel) {
                ((NavigationActivity) fragment.getActivity()).presentNewUserProfileFragment((UserModel) model);
            }
        }
    }

}
