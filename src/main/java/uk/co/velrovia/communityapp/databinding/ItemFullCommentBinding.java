/*
 * Binds the item_full_comment layout, a swipe-reveal row, to a CommentViewModel. The constructor
 * maps ten views and creates three click listeners. setViewModel or a whole-object notification
 * sets bit 0x1, and invalidateAll sets 0x2. executeBindings turns either bit into a refresh of the
 * flag button and mboundView2 visibility, the relative time and the avatar image, all read from
 * the view model's isOwnComment and its comment model; listeners are installed only when 0x2 is
 * present. Clicks land in _internalCallbackOnClick, which calls flag, delete or openAsset
 * according to the source id, each only if a view model is bound.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;

public class ItemFullCommentBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views carry no binding tags, so they are found by view id at indices 7 to 9.
        // The other indices come from binding tags, running from 0, the swipe layout, to 6, the
        // attachment image.
        sViewsWithIds.put(R.id.commentContainer, 7);
        sViewsWithIds.put(R.id.commentTextContainer, 8);
        sViewsWithIds.put(R.id.commentText, 9);
    }
    // views
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView attachmentImage;
    @NonNull
    public final android.widget.RelativeLayout commentContainer;
    @NonNull
    public final android.widget.TextView commentText;
    @NonNull
    public final android.widget.RelativeLayout commentTextContainer;
    @NonNull
    public final android.widget.TextView deleteComment;
    @NonNull
    public final android.widget.TextView flagComment;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final com.github.curioustechizen.ago.RelativeTimeTextView mboundView5;
    @NonNull
    public final com.chauthai.swipereveallayout.SwipeRevealLayout swipe;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView userAvatar;
    // variables
    @Nullable
    private uk.co.velrovia.communityapp.viewModel.CommentViewModel mViewModel;

    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemFullCommentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Ten slots in all. The three views reached by id keep their tags, while the seven
        // tag-located views have theirs cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.attachmentImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[6];
        this.attachmentImage.setTag(null);
        this.commentContainer = (android.widget.RelativeLayout) bindings[7];
        this.commentText = (android.widget.TextView) bindings[9];
        this.commentTextContainer = (android.widget.RelativeLayout) bindings[8];
        this.deleteComment = (android.widget.TextView) bindings[3];
        this.deleteComment.setTag(null);
        this.flagComment = (android.widget.TextView) bindings[1];
        this.flagComment.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (com.github.curioustechizen.ago.RelativeTimeTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.swipe = (com.chauthai.swipereveallayout.SwipeRevealLayout) bindings[0];
        this.swipe.setTag(null);
        this.userAvatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[4];
        this.userAvatar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new OnClickListener(this, 3);
        mCallback28 = new OnClickListener(this, 1);
        mCallback29 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 alone. Because 0x2 is inside the 0x3 mask, a full invalidate also
                // refreshes every value driven by the view model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((uk.co.velrovia.communityapp.viewModel.CommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable uk.co.velrovia.communityapp.viewModel.CommentViewModel ViewModel) {
        // Re-registering slot 0 lets the new view model's notifications reach onFieldChange. Bit
        // 0x1 then triggers the data refresh but not listener installation.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public uk.co.velrovia.communityapp.viewModel.CommentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((uk.co.velrovia.communityapp.viewModel.CommentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(uk.co.velrovia.communityapp.viewModel.CommentViewModel ViewModel, int fieldId) {
        // Only a whole-object change counts. Changing the comment model, its user or its date
        // leaves the views as they are until the view model sends a whole-object notification or
        // setViewModel is called again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a change arriving mid-pass is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply whenever the view model is null: isOwnComment false, time 0 and a
        // null image.
        java.lang.String viewModelModelUserProfileImage = null;
        long viewModelModelCreatedTime = 0;
        int viewModelIsOwnCommentViewGONEViewVISIBLE = 0;
        java.util.Date viewModelModelCreated = null;
        uk.co.velrovia.communityapp.model.UserModel viewModelModelUser = null;
        boolean viewModelIsOwnComment = false;
        uk.co.velrovia.communityapp.viewModel.CommentViewModel viewModel = mViewModel;
        uk.co.velrovia.communityapp.model.CommentModel viewModelModel = null;
        int viewModelIsOwnCommentViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // The view model is read once per pass. A null view model leaves isOwnComment
                // false and the model null, so every later read falls back to its default.
                if (viewModel != null) {
                    // read viewModel.isOwnComment
                    viewModelIsOwnComment = viewModel.isOwnComment();
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                }
            if (((dirtyFlags & 0x3L) != 0)) {
                // These bits record which branch was taken and are set only on the local copy; the
                // shared mask stays cleared.
                if (viewModelIsOwnComment) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.isOwnComment ? View.VISIBLE : View.GONE
                viewModelIsOwnCommentViewVISIBLEViewGONE = ((viewModelIsOwnComment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isOwnComment ? View.GONE : View.VISIBLE
                viewModelIsOwnCommentViewGONEViewVISIBLE = ((viewModelIsOwnComment) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // Each step of the chain from model to user to profileImage, and from model to
            // created, is null-checked. A comment with no user gives a null avatar URI, and one
            // with no date gives a time of 0.
            if (viewModelModel != null) {
                // read viewModel.model.user
                viewModelModelUser = viewModelModel.getUser();
                // read viewModel.model.created
                viewModelModelCreated = viewModelModel.getCreated();
            }
            if (viewModelModelUser != null) {
                // read viewModel.model.user.profileImage
                viewModelModelUserProfileImage = viewModelModelUser.getProfileImage();
            }


            // getTime gives milliseconds since the epoch, which is the value handed to the
            // relative-time adapter.
            if (viewModelModelCreated != null) {
                // read viewModel.model.created.time
                viewModelModelCreatedTime = viewModelModelCreated.getTime();
            }
        }
        // Listeners are installed only when 0x2 is set, so they are attached once after the
        // constructor's invalidate rather than on each view-model change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.attachmentImage.setOnClickListener(mCallback30);
            this.deleteComment.setOnClickListener(mCallback29);
            this.flagComment.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: with isOwnComment true, flagComment becomes GONE and mboundView2 VISIBLE.
            // With false, the reverse applies, so exactly one of the two is shown.
            this.flagComment.setVisibility(viewModelIsOwnCommentViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(viewModelIsOwnCommentViewVISIBLEViewGONE);
            // The reference time goes through the adapter's static method and is 0 when there is
            // no created date.
            uk.co.velrovia.communityapp.adapter.RelativeTimeTextViewBindingAdapter.setReferenceTime(this.mboundView5, viewModelModelCreatedTime);
            // The avatar loads from the profile image string, which is null when the model or user
            // is missing.
            this.userAvatar.setImageURI(viewModelModelUserProfileImage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mViewModel into a local and acts only if it is non-null, so clicks
        // before a view model is bound, or after null is set, are ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                uk.co.velrovia.communityapp.viewModel.CommentViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from flagComment, which is visible only when isOwnComment is false.
                    viewModel.flag();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                uk.co.velrovia.communityapp.viewModel.CommentViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from deleteComment.
                    viewModel.delete();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                uk.co.velrovia.communityapp.viewModel.CommentViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from attachmentImage.
                    viewModel.openAsset();
                }
                break;
            }
        }
    }
    @NonNull
    public static ItemFullCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFullCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFullCommentBinding>inflate(inflater, R.layout.item_full_comment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFullCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFullCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_full_comment, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFullCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFullCommentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag, null included, makes bind throw and report the tag it
        // found.
        if (!"layout/item_full_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFullCommentBinding(bindingComponent, view);
    }
}
