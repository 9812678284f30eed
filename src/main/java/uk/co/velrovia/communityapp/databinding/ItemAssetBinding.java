/*
 * Keeps the views of an asset item layout in step with an AssetViewModel and sends their clicks
 * back to it. The constructor looks up the layout's 19 views, creates eight click callbacks and
 * marks everything dirty. After that, setViewModel and the view model's property-change
 * notifications set bits in mDirtyFlags, and executeBindings reads only the properties whose bits
 * are set and pushes them into the views. Clicks come back through _internalCallbackOnClick, which
 * switches on a callback id and calls an action on the current view model. Two inverse listeners
 * write the text of buttonLiked and likesText back into the view model, and the static inflate and
 * bind helpers build an instance from an inflater or an inflated view.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.adapter.ImageButtonBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.AssetViewModel;

/**
 * Implementing the listener interface lets each OnClickListener made in the constructor call back
 * into _internalCallbackOnClick with its own id.
 */
public class ItemAssetBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * The layout has no included sub-layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound value, mapped to slots 16, 17 and 18 so that mapBindings
     * places them after the bound views, which fill slots 0 to 15.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.assetTitleContainer, 16);
        sViewsWithIds.put(R.id.assetTitle, 17);
        sViewsWithIds.put(R.id.commentsContainer, 18);
    }
    // views
    @NonNull
    public final android.widget.TextView buttonEditAsset;
    @NonNull
    public final android.widget.TextView buttonFlagAsset;
    @NonNull
    public final android.widget.LinearLayout commentsContainer;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView assetImage;
    @NonNull
    public final android.widget.TextView userName;
    @NonNull
    public final android.widget.TextView buttonComments;
    @NonNull
    public final android.widget.TextView commentsLink;
    @NonNull
    public final android.widget.TextView assetTitle;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView userAvatar;
    @NonNull
    public final android.widget.RelativeLayout assetTitleContainer;
    @NonNull
    public final android.widget.TextView buttonLiked;
    @NonNull
    public final android.widget.TextView buttonVideoComment;
    @NonNull
    public final android.widget.TextView likesText;
    /**
     * The private views are reached only from this class: mboundView1 takes the user-profile
     * click, mboundView4 shows the creation time, mboundView5 gets the follow visibility, selected
     * state and follow click, mboundView7 gets the play-button visibility and mboundView14 shows
     * the comments value.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final com.github.curioustechizen.ago.RelativeTimeTextView mboundView4;
    @NonNull
    private final android.widget.ImageButton mboundView5;
    @NonNull
    private final android.widget.TextView mboundView7;
    // variables
    @Nullable
    private AssetViewModel mViewModel;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener buttonLikedandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when buttonLiked's text changes and pushes the current text into the liked
        // property, doing nothing while no view model is set. The view model is read once into a
        // local, so the null check and the call use the same object even if setViewModel runs in
        // between.
        @Override
        public void onChange() {
            // Inverse of viewModel.liked
            //         is viewModel.setLiked((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(buttonLiked);
            // localize variables for thread safety
            // viewModel
            AssetViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.setLiked(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back as above, from likesText into the likes property.
     */
    private android.databinding.InverseBindingListener likesTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.likes
            //         is viewModel.setLikes((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(likesText);
            // localize variables for thread safety
            // viewModel
            AssetViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.setLikes(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // flags
    private long mDirtyFlags = -1L;

    /**
     * Expects root to be the inflated item_asset layout. The 1 passed to super is the number of
     * observed objects, matching the single local field id 0 used for the view model. mDirtyFlags
     * starts as -1L, with all bits set, until invalidateAll at the end replaces it.
     */
    public ItemAssetBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree and returns 19 slots, with tagged bound views at their
        // tag index and the three id-only views at the indices from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.buttonEditAsset = ((android.widget.TextView) bindings[11]);
        // Each bound view's binding tag has served its purpose in mapBindings and is cleared here;
        // the id-only views at slots 16 to 18 are left as they are.
        this.buttonEditAsset.setTag(null);
        this.buttonFlagAsset = ((android.widget.TextView) bindings[12]);
        this.buttonFlagAsset.setTag(null);
        this.commentsContainer = ((android.widget.LinearLayout) bindings[18]);
        this.assetImage = ((com.facebook.drawee.view.SimpleDraweeView) bindings[6]);
        this.assetImage.setTag(null);
        this.userName = ((android.widget.TextView) bindings[3]);
        this.userName.setTag(null);
        this.buttonComments = ((android.widget.TextView) bindings[9]);
        this.buttonComments.setTag(null);
        this.commentsLink = ((android.widget.TextView) bindings[15]);
        this.commentsLink.setTag(null);
        this.assetTitle = ((android.widget.TextView) bindings[17]);
        this.userAvatar = ((com.facebook.drawee.view.SimpleDraweeView) bindings[2]);
        this.userAvatar.setTag(null);
        this.assetTitleContainer = ((android.widget.RelativeLayout) bindings[16]);
        this.buttonLiked = ((android.widget.TextView) bindings[8]);
        this.buttonLiked.setTag(null);
        this.buttonVideoComment = ((android.widget.TextView) bindings[10]);
        this.buttonVideoComment.setTag(null);
        this.likesText = ((android.widget.TextView) bindings[13]);
        this.likesText.setTag(null);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((android.widget.RelativeLayout) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView14 = ((android.widget.TextView) bindings[14]);
        this.mboundView14.setTag(null);
        this.mboundView4 = ((com.github.curioustechizen.ago.RelativeTimeTextView) bindings[4]);
        this.mboundView4.setTag(null);
        this.mboundView5 = ((android.widget.ImageButton) bindings[5]);
        this.mboundView5.setTag(null);
        this.mboundView7 = ((android.widget.TextView) bindings[7]);
        this.mboundView7.setTag(null);
        // Tags the root with this binding so DataBindingUtil can find the binding from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 3);
        // Each callback carries a source id from 1 to 8 that _internalCallbackOnClick switches on.
        // They are created once here and attached to views only in the invalidate-all pass of
        // executeBindings.
        mCallback16 = new OnClickListener(this, 4);
        mCallback13 = new OnClickListener(this, 1);
        mCallback14 = new OnClickListener(this, 2);
        mCallback19 = new OnClickListener(this, 7);
        mCallback17 = new OnClickListener(this, 5);
        mCallback20 = new OnClickListener(this, 8);
        mCallback18 = new OnClickListener(this, 6);
        // Replaces the initial all-ones flags with only the invalidate-all bit and schedules the
        // first binding pass.
        invalidateAll();
    }

    /**
     * Setting 0x400 alone rebinds everything, because every mask in executeBindings includes that
     * bit. It is also the only bit that re-attaches the click listeners and text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the invalidate-all bit. Reading under the lock
        // keeps this check from racing executeBindings, which clears the flags under the same
        // lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter keyed by variable id. Only BR.viewModel is recognised; any other id is
     * ignored and returns false, and a value of the wrong type fails the cast with a
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AssetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AssetViewModel viewModel) {
        // Registers the new view model as observed object 0, so its property-change notifications
        // reach onFieldChange; this is done before the field is stored. Null is accepted, and it
        // leaves every bound value at its default on the next pass.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is part of every property mask in executeBindings, so a new view model
            // refreshes every bound value.
            mDirtyFlags |= 0x1L;
        }
        // Notifies anything observing this binding itself, then schedules the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public AssetViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AssetViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id from the view model into its dirty bit and returns true so the change
     * leads to a rebind; ids not listed return false. BR._all means the whole object changed and
     * maps to 0x1, the same bit a new view model sets. For example, a change to likes sets 0x80,
     * so the next executeBindings matches only mask 0x481 and refreshes only likesText.
     */
    private boolean onChangeViewModel(AssetViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.model) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BR.followed) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.followButtonVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == BR.typeFace) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == BR.playButtonVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == BR.liked) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == BR.likes) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == BR.comments) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == BR.commentsText) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock. A change that arrives
        // while the views are being updated sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views whenever the view model or model is null: null text,
        // false, 0 for visibility (the value of View.VISIBLE) and 0 for the reference time.
        java.lang.String viewModelLikes = null;
        java.lang.String viewModelCommentsText = null;
        java.lang.String viewModelModelUserUserName = null;
        java.util.Date viewModelModelCreated = null;
        long viewModelModelCreatedTime = 0;
        java.lang.String viewModelLiked = null;
        int viewModelFollowButtonVisibility = 0;
        java.lang.String viewModelComments = null;
        uk.co.velrovia.communityapp.model.UserModel viewModelModelUser = null;
        uk.co.velrovia.communityapp.model.AssetModel viewModelModel = null;
        boolean viewModelFollowed = false;
        boolean viewModelModelIsPinned = false;
        int viewModelModelCommentCount = 0;
        boolean viewModelModelCommentCountInt3 = false;
        int viewModelModelCommentCountInt3ViewVISIBLEViewGONE = 0;
        int viewModelModelIsPinnedViewGONEViewVISIBLE = 0;
        java.lang.String viewModelModelUserProfileImage = null;
        // The view model is read once, so every getter in this pass uses the same object.
        uk.co.velrovia.communityapp.viewModel.AssetViewModel viewModel = mViewModel;
        int viewModelPlayButtonVisibility = 0;
        android.graphics.Typeface viewModelTypeFace = null;

        // 0x7ff covers bits 0 to 10, which are all the source bits. Each inner mask pairs one
        // property bit with 0x1 (new view model) and 0x400 (invalidate all); for example, 0x481
        // fires for likes (0x80).
        if (((dirtyFlags & 0x7ffL) != 0)) {


            if (((dirtyFlags & 0x481L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.likes
                        viewModelLikes = viewModel.getLikes();
                    }
            }
            // The follow visibility feeds only mboundView5's visibility.
            if (((dirtyFlags & 0x409L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.followButtonVisibility
                        viewModelFollowButtonVisibility = viewModel.getFollowButtonVisibility();
                    }
            }
            // The typeface is read once here and applied to six text views further down.
            if (((dirtyFlags & 0x411L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.typeFace
                        viewModelTypeFace = viewModel.getTypeFace();
                    }
            }
            // Bit 0x2 (model) drives several views at once: the user name, the avatar, the
            // relative time and its visibility, and the comments link visibility.
            if (((dirtyFlags & 0x403L) != 0)) {


                    if (viewModel != null) {
                        // read viewModel.model
                        viewModelModel = viewModel.getModel();
                    }


                    // With a null model every derived value stays at its default, so the pin check
                    // yields VISIBLE and the comment check yields GONE.
                    if (viewModelModel != null) {
                        // read viewModel.model.user
                        viewModelModelUser = viewModelModel.getUser();
                        // read viewModel.model.commentCount
                        viewModelModelCommentCount = viewModelModel.getCommentCount();
                        // read viewModel.model.isPinned
                        viewModelModelIsPinned = viewModelModel.isPinned();
                        // read viewModel.model.created
                        viewModelModelCreated = viewModelModel.getCreated();
                    }
                // Records the isPinned outcome in the local copy only, as 0x1000 for true or 0x800
                // for false, following the flag mapping at the end of the class.
                if((dirtyFlags & 0x403L) != 0) {
                    if(viewModelModelIsPinned) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // A model without a user leaves both the name and the avatar image null.
                    if (viewModelModelUser != null) {
                        // read viewModel.model.user.username
                        viewModelModelUserUserName = viewModelModelUser.getUsername();
                        // read viewModel.model.user.profileImage
                        viewModelModelUserProfileImage = viewModelModelUser.getProfileImage();
                    }


                    // read viewModel.model.commentCount > 3
                    viewModelModelCommentCountInt3 = (viewModelModelCommentCount) > (3);
                    // read viewModel.model.isPinned ? View.GONE : View.VISIBLE
                    viewModelModelIsPinnedViewGONEViewVISIBLE = ((viewModelModelIsPinned) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // Records commentCount > 3 in the same way, as 0x4000 or 0x2000. For example, a
                // count of 4 gives 0x4000 and makes the comments link VISIBLE below, while a count
                // of 3 gives 0x2000 and GONE.
                if((dirtyFlags & 0x403L) != 0) {
                    if(viewModelModelCommentCountInt3) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // A missing creation date leaves the reference time at 0 instead of failing.
                    if (viewModelModelCreated != null) {
                        // read viewModel.model.created.time
                        viewModelModelCreatedTime = viewModelModelCreated.getTime();
                    }
                    // read viewModel.model.commentCount > 3 ? View.VISIBLE : View.GONE
                    viewModelModelCommentCountInt3ViewVISIBLEViewGONE = ((viewModelModelCommentCountInt3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The followed state feeds only the selected state of mboundView5.
            if (((dirtyFlags & 0x405L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.followed
                        viewModelFollowed = viewModel.getFollowed();
                    }
            }
            // liked becomes buttonLiked's text, and that view's watcher writes edits back through
            // the inverse listener above.
            if (((dirtyFlags & 0x441L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.liked
                        viewModelLiked = viewModel.getLiked();
                    }
            }
            // The play visibility is applied only to mboundView7.
            if (((dirtyFlags & 0x421L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.playButtonVisibility
                        viewModelPlayButtonVisibility = viewModel.getPlayButtonVisibility();
                    }
            }
            // comments is shown in mboundView14; commentsText below is shown in commentsLink.
            if (((dirtyFlags & 0x501L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.comments
                        viewModelComments = viewModel.getComments();
                    }
            }
            if (((dirtyFlags & 0x601L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.commentsText
                        viewModelCommentsText = viewModel.getCommentsText();
                    }
            }
    }
    // batch finished
    if ((dirtyFlags & 0x501L) != 0) {

        // Writes start here, after every read. Each write is guarded by the same mask as its read,
        // so a view only receives values read in this pass.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, viewModelComments);
    }
    if ((dirtyFlags & 0x441L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonLiked, viewModelLiked);
    }
    // Only a full invalidation attaches listeners and text watchers, so setViewModel alone does
    // not re-attach them. Click handlers read the view model at click time, so they still reach a
    // view model that was swapped in later.
    if ((dirtyFlags & 0x400L) != 0) {

        this.assetImage.setOnClickListener(mCallback15);
        this.buttonComments.setOnClickListener(mCallback17);
        this.buttonEditAsset.setOnClickListener(mCallback18);
        this.buttonFlagAsset.setOnClickListener(mCallback19);
        this.buttonLiked.setOnClickListener(mCallback16);
        // The last argument is the inverse listener that writes buttonLiked's text back to liked;
        // the three nulls mean there are no before, on or after text hooks.
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.buttonLiked, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, buttonLikedandroidTextAttrChanged);
        this.commentsLink.setOnClickListener(mCallback20);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.likesText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, likesTextandroidTextAttrChanged);
        // mboundView1 opens the user profile (id 1) and mboundView5 triggers follow (id 2).
        this.mboundView1.setOnClickListener(mCallback13);
        this.mboundView5.setOnClickListener(mCallback14);
    }
    if ((dirtyFlags & 0x405L) != 0) {

        // The followed flag reaches the follow button through this adapter's setSelected.
        ImageButtonBindingAdapter.setSelected(this.mboundView5, viewModelFollowed);
    }
    if ((dirtyFlags & 0x601L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.commentsLink, viewModelCommentsText);
    }
    // Pinned items hide the relative-time view, but the reference time is still set on it.
    if ((dirtyFlags & 0x403L) != 0) {

        this.commentsLink.setVisibility(viewModelModelCommentCountInt3ViewVISIBLEViewGONE);
        uk.co.velrovia.communityapp.adapter.RelativeTimeTextViewBindingAdapter.setReferenceTime(this.mboundView4, viewModelModelCreatedTime);
        this.mboundView4.setVisibility(viewModelModelIsPinnedViewGONEViewVISIBLE);
        this.userAvatar.setImageURI(viewModelModelUserProfileImage);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.userName, viewModelModelUserUserName);
    }
    // One typeface is applied to the six action texts; likesText, userName, commentsLink and
    // mboundView14 keep their own typeface.
    if ((dirtyFlags & 0x411L) != 0) {

        this.buttonComments.setTypeface(viewModelTypeFace);
        this.buttonEditAsset.setTypeface(viewModelTypeFace);
        this.buttonFlagAsset.setTypeface(viewModelTypeFace);
        this.buttonLiked.setTypeface(viewModelTypeFace);
        this.buttonVideoComment.setTypeface(viewModelTypeFace);
        this.mboundView7.setTypeface(viewModelTypeFace);
    }
    if ((dirtyFlags & 0x409L) != 0) {

        this.mboundView5.setVisibility(viewModelFollowButtonVisibility);
    }
    if ((dirtyFlags & 0x421L) != 0) {

        this.mboundView7.setVisibility(viewModelPlayButtonVisibility);
    }
    // likes is written only to likesText, whose watcher writes edits back to the likes property.
    if ((dirtyFlags & 0x481L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.likesText, viewModelLikes);

    }
}
// callback impls
@Nullable
private final  android.view.View.OnClickListener mCallback15;
@Nullable
private final  android.view.View.OnClickListener mCallback16;
@Nullable
private final  android.view.View.OnClickListener mCallback13;
@Nullable
private final  android.view.View.OnClickListener mCallback14;
@Nullable
private final  android.view.View.OnClickListener mCallback19;
@Nullable
private final  android.view.View.OnClickListener mCallback17;
@Nullable
private final  android.view.View.OnClickListener mCallback20;
@Nullable
private final  android.view.View.OnClickListener mCallback18;

/**
 * Every OnClickListener built in the constructor arrives here with its id. The view model is read
 * once, and a click while none is set does nothing. Ids 5 and 8 (buttonComments and commentsLink)
 * both call actionComments, so those two views act the same.
 */
@Override
public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        AssetViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;




        // Source ids: 1 is mboundView1, 2 is mboundView5, 3 is assetImage, 4 is buttonLiked, 5 is
        // buttonComments, 6 is buttonEditAsset, 7 is buttonFlagAsset and 8 is commentsLink. An id
        // not listed passes through the switch with no effect.
        switch(sourceId) {
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.actionOpenAsset();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.actionLike();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.actionUserProfile();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.actionFollow();
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showFlagBottomSheet();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.actionComments();
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.actionComments();
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showEditAsset();
                }
                break;
            }
        }
}
    /**
     * Inflates with the default component; when attachToRoot is true the layout is also added to
     * root.
     */
    @NonNull
    public static ItemAssetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAssetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAssetBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.item_asset, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAssetBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so no parent layout params are applied to the root, and then binds
     * the result.
     */
    @NonNull
    public static ItemAssetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.item_asset, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAssetBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag is the item_asset layout tag. Any other view, including one
     * with no tag, throws a RuntimeException that includes the tag it found.
     */
    @NonNull
    public static ItemAssetBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_asset_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAssetBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.model
        flag 2 (0x4L): viewModel.followed
        flag 3 (0x8L): viewModel.followButtonVisibility
        flag 4 (0x10L): viewModel.typeFace
        flag 5 (0x20L): viewModel.playButtonVisibility
        flag 6 (0x40L): viewModel.liked
        flag 7 (0x80L): viewModel.likes
        flag 8 (0x100L): viewModel.comments
        flag 9 (0x200L): viewModel.commentsText
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): viewModel.model.isPinned is false
        flag 12 (0x1000L): viewModel.model.isPinned is true
        flag 13 (0x2000L): viewModel.model.commentCount <= 3
        flag 14 (0x4000L): viewModel.model.commentCount > 3
      flag mapping end
    */
}
