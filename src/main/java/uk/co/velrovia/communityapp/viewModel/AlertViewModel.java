/*
 * Drives one alert item in a list. The constructor styles the ItemAlertBinding at once, choosing
 * the background colour by whether the notification is new and showing or hiding the attachment
 * thumbnail. actionClick later routes a tap, which needs the FragmentActivity kept at construction
 * to be a NavigationActivity, since it is cast to one to open either an asset view or a URL.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.databinding.ItemAlertBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.NotificationModel;
import uk.co.velrovia.communityapp.state.AlertState;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class AlertViewModel extends ViewModel {
    private static String TAG = "AlertViewModel";

    private NotificationModel model;
    private Context context;
    private AlertState state;

    private FragmentActivity activity;

    @Override
    public AlertState getState() {
        return state;
    }

    @Override
    public void setState(@Nullable State state) {
        // Any state that is not an AlertState, null included, is replaced by a fresh AlertState,
        // so a later getState returns a non-null AlertState.
        if (state instanceof AlertState)
            this.state = (AlertState) state;
        else
            this.state = new AlertState();
    }

    public AlertViewModel(FragmentActivity activity, ItemAlertBinding binding, NotificationModel model, @Nullable State state) {
        super(state);
        setModel(model);
        this.activity = activity;
        context = binding.getRoot().getContext();

        binding.alertContainer.setBackgroundColor(ContextCompat.getColor(context,
                getModel().isNew() ? R.color.AlertCardNewBgColor : R.color.AlertCardBgColor
        ));

        // With no thumbnail the image view is GONE and takes no space; with one, the Fresco
        // hierarchy gets a placeholder and centre-crop scaling before the small-size image URI is
        // loaded.
        if (getModel().getAttachmentThumbnail() != null) {
            GenericDraweeHierarchy hierarchy = binding.attachmentImage.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.image_placeholder);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            binding.attachmentImage.setImageURI(getModel().getAttachmentThumbnail().getSmall());
            binding.attachmentImage.setVisibility(View.VISIBLE);
        } else {
            binding.attachmentImage.setVisibility(View.GONE);
        }
    }


    public NotificationModel getModel() {
        return model;
    }

    public void setModel(NotificationModel model) {
        this.model = model;
    }

    public void actionClick() {
        // An attachment uid wins over a URL: the asset screen opens with a bare AssetModel that
        // carries only the uid. With neither set, the tap does nothing.
        if (getModel().getAttachmentUid() != null) {
            AssetModel assetModel = new AssetModel();
            assetModel.setUid(getModel().getAttachmentUid());
            ((NavigationActivity) activity).presentNewAssetViewFragment(assetModel);
        } else if (getModel().getUrl() != null) {
            ((NavigationActivity) activity).openUrl(getModel().getUrl(), null);
        }

    }
}
