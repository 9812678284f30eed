/*
 * Presents one comment, either in a list row or in a full comment view. The constructor writes the
 * formatted "@username text" into whichever of the two bindings it receives. When the comment has
 * an attachment, it also loads the attachment's small thumbnail into that binding's image view.
 * The remaining methods report whether the stored login uid matches the comment's author, and pass
 * flag, delete and open-attachment actions on to the current NavigationActivity.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.graphics.PointF;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.ItemCommentBinding;
import uk.co.velrovia.communityapp.databinding.ItemFullCommentBinding;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.enums.AssetType;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class CommentViewModel extends BaseObservable {

    private Context context;
    private CommentModel model;

    public CommentViewModel(Context context, ViewDataBinding binding, CommentModel model) {
        // The model must be set before anything below reads it through getModel.
        setModel(model);
        this.context = context;

        // A missing comment text becomes an empty string, so the formatted line still carries the
        // username.
        String commentText = String.format(context.getResources().getString(R.string.comment_string),
                "@" + getModel().getUser().getUsername(),
                (getModel().getText() != null ? getModel().getText() : ""));

    	SimpleDraweeView attachImage = null;
    	// The binding type decides which views are filled; a binding of any other type gets no
    	// text and no image.
    	if (binding instanceof ItemCommentBinding) {
    		final ItemCommentBinding commentItemBinding = (ItemCommentBinding) binding;
            Util.setSocialText(context, commentItemBinding.commentText, commentText != null ? commentText : "");

            if(getModel().getAttachment() != null) {
            	attachImage = commentItemBinding.attachmentImage;
            }
    	}
    	else if (binding instanceof ItemFullCommentBinding) {
    		ItemFullCommentBinding fullCommentBinding = (ItemFullCommentBinding) binding;
    		Util.setSocialText(context, fullCommentBinding.commentText, commentText != null ? commentText : "");
    		// Only the full view has flag and delete controls, so only it gets the generic
    		// typeface.
    		fullCommentBinding.flagComment.setTypeface(FontManager.getTypeFace(context, FontManager.GENERIC));
    		fullCommentBinding.deleteComment.setTypeface(FontManager.getTypeFace(context, FontManager.GENERIC));

            if(getModel().getAttachment() != null) {
                attachImage = fullCommentBinding.attachmentImage;
            }
    	}

    	
    	
        // attachImage is set only when the comment has an attachment, so this block runs for
        // attached comments in either layout.
        if (attachImage != null) {
            attachImage.setImageURI(getModel().getAttachment().getThumbnail().getSmall());
            
            GenericDraweeHierarchy hierarchy = attachImage.getHierarchy();
            PointF pointF = new PointF();
            pointF.set(0.5f, 0.5f);
            hierarchy.setActualImageFocusPoint(pointF);
            // Image attachments get the image placeholder, and any other asset type gets the video
            // placeholder, until the thumbnail loads.
            hierarchy.setPlaceholderImage(getModel().getAttachment().getAssetType().equals(AssetType.IMAGE.getValue()) ? R.drawable.image_placeholder : R.drawable.video_placeholder);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            
            // The image view is only ever shown here, and nothing here hides it, so for comments
            // without attachments the layout's default decides its visibility.
            attachImage.setVisibility(View.VISIBLE);
        }
    }

    public CommentModel getModel() {
        return model;
    }

    public void setModel(CommentModel model) {

    	this.model = model;
    }
    
    public boolean isOwnComment() {
    	// Compares the uid stored in the login preferences with the comment author's uid; when no
    	// uid is stored, the comment counts as someone else's.
    	SharedPreferences prefs = this.context.getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE);
        if (prefs != null) {
            final String uid = prefs.getString("uid", null);
            if (uid != null) {
            	return getModel().getUser().getUid().equals(uid);
            }
        }
        return false;
    }

    public void flag() {
        // The current activity comes from the application; if it is not a NavigationActivity the
        // action is silently dropped, and delete and openAsset follow the same pattern.
        final Activity currentActivity = ((CommunityApplication)context.getApplicationContext()).getCurrentActivity();
        if(currentActivity instanceof NavigationActivity) {
            NavigationActivity navActivity = (NavigationActivity) currentActivity;
            navActivity.showFlagBottomSheet(getModel());
        }
    }

    public void delete() {
        final Activity currentActivity = ((CommunityApplication)context.getApplicationContext()).getCurrentActivity();
        if(currentActivity instanceof NavigationActivity) {
            NavigationActivity navActivity = (NavigationActivity) currentActivity;
            navActivity.deleteComment(getModel());
        }
    }

    public void openAsset() {
        // A comment without an attachment has nothing to open, so the tap does nothing.
        if(getModel().getAttachment() != null) {
            final Activity currentActivity = ((CommunityApplication)context.getApplicationContext()).getCurrentActivity();
            if(currentActivity instanceof NavigationActivity) {
                NavigationActivity navActivity = (NavigationActivity) currentActivity;
                navActivity.presentNewAssetViewFragment(getModel().getAttachment());

            }
        }
    }
}
