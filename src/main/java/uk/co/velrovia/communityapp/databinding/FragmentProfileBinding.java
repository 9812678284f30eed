/*
 * Connects the profile fragment's layout to a ProfileViewModel in both directions. The view model
 * is attached through setViewModel or setVariable, and its property-change notifications arrive at
 * onChangeViewModel. Each change sets a bit in mDirtyFlags. executeBindings then takes a snapshot
 * of those bits, clears them, reads only the affected view-model properties and updates only the
 * views whose masks match. The view model flows back in through five inverse-binding listeners,
 * which copy recycler and text state into it, and three click callbacks, which go through
 * _internalCallbackOnClick to view-model actions. The shared state is mDirtyFlags, and each method
 * here reads or changes it while holding the instance lock.
 */
package uk.co.velrovia.communityapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;

/**
 * Implements the callback Listener so that the three OnClickListener objects built in the
 * constructor, with source ids 1 to 3, all report clicks to _internalCallbackOnClick on this
 * instance.
 */
public class FragmentProfileBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that are located by id rather than by binding tag to their slots in
     * the bindings array. Slot 15 becomes fragmentTitle and slot 16 becomes refresh.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fragmentTitle, 15);
        sViewsWithIds.put(R.id.refresh, 16);
    }

    // views
    @NonNull
    public final uk.co.velrovia.communityapp.VelroviaRecyclerView assetsRecyclerView;
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.TextView followersText;
    @NonNull
    public final android.widget.TextView followingText;
    @NonNull
    public final android.widget.RelativeLayout fragmentTitle;
    /**
     * Views without an id are private and named after their slot in the bindings array. For
     * example, mboundView9 is bindings[9], the ImageButton whose selection and visibility follow
     * the view model.
     */
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    @NonNull
    private final android.widget.ImageButton mboundView9;
    @NonNull
    public final android.widget.TextView postsText;
    @NonNull
    public final android.widget.TextView profileSettingsIcon;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refresh;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView userAvatar;
    @NonNull
    public final android.widget.TextView userName;
    // variables
    @Nullable
    private uk.co.velrovia.communityapp.viewModel.ProfileViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback32;
    /**
     * Each callback's source id decides its action in _internalCallbackOnClick. mCallback31 has id
     * 1, sits on mboundView6 and calls presentDiscovery. mCallback32 has id 2, sits on mboundView9
     * and calls actionFollow. mCallback33 has id 3, sits on profileSettingsIcon and calls
     * presentSettings.
     */
    @Nullable
    private final View.OnClickListener mCallback31;
    @Nullable
    private final View.OnClickListener mCallback33;
    /**
     * Fires when the recycler view reports a layout-manager change. It reads the current manager
     * back through RecyclerViewBindingAdapter and stores it in the view model. It is attached only
     * during a full rebind, when bit 0x1000 is set.
     */
    private android.databinding.InverseBindingListener assetsRecyclerViewlayoutManagerAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getLayoutManager()
            //         is viewModel.setLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0)
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.getLayoutManager(assetsRecyclerView);
            // localize variables for thread safety
            // viewModel
            uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model bound, the reported change is dropped instead of stored anywhere.
            if (viewModelJavaLangObjectNull) {
                viewModel.setLayoutManager(callbackArg_0);
            }
        }
    };
    /**
     * Works the same way as the layout-manager listener, but reads the recycler's adapter and
     * writes it to viewModel.setAdapter.
     */
    private android.databinding.InverseBindingListener assetsRecyclerViewadapterAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getAdapter()
            //         is viewModel.setAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0)
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.getAdapter(assetsRecyclerView);
            // localize variables for thread safety
            // viewModel
            uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setAdapter(callbackArg_0);
            }
        }
    };
    /**
     * Runs after the followers text changes. It copies the TextView's current string into the view
     * model, and does nothing while no view model is set.
     */
    private android.databinding.InverseBindingListener followersTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getFollowersText()
            //         is viewModel.setFollowersText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(followersText);
            // localize variables for thread safety
            // viewModel
            uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setFollowersText(callbackArg_0);
            }
        }
    };
    /**
     * Does the same for the following count text, writing the string to
     * viewModel.setFollowingText.
     */
    private android.databinding.InverseBindingListener followingTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getFollowingText()
            //         is viewModel.setFollowingText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(followingText);
            // localize variables for thread safety
            // viewModel
            uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setFollowingText(callbackArg_0);
            }
        }
    };
    /**
     * Does the same for the posts count text, writing the string to viewModel.setPostsText.
     */
    private android.databinding.InverseBindingListener postsTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPostsText()
            //         is viewModel.setPostsText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(postsText);
            // localize variables for thread safety
            // viewModel
            uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPostsText(callbackArg_0);
            }
        }
    };

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Requires a root view inflated from fragment_profile. Its views are gathered once and stored
     * in final fields, and then a first full bind is scheduled.
     */
    public FragmentProfileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observer slot. Slot 0 is later used to watch the view model in
        // setViewModel.
        super(bindingComponent, root, 1);

        // Walks the view tree and fills 17 slots, 0 to 16. Tagged views land in their tag's slot,
        // and views listed in sViewsWithIds land in their mapped slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.assetsRecyclerView = (uk.co.velrovia.communityapp.VelroviaRecyclerView) bindings[14];
        this.assetsRecyclerView.setTag(null);


        this.backButton = (android.widget.Button) bindings[2];
        this.backButton.setTag(null);

        this.followersText = (android.widget.TextView) bindings[11];
        this.followersText.setTag(null);

        this.followingText = (android.widget.TextView) bindings[12];
        this.followingText.setTag(null);

        // fragmentTitle keeps its tag because it was found by id through sViewsWithIds, not
        // through a binding tag. The same applies to refresh below.
        this.fragmentTitle = (android.widget.RelativeLayout) bindings[15];


        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);

        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);

        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);

        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);

        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);

        this.mboundView9 = (android.widget.ImageButton) bindings[9];
        this.mboundView9.setTag(null);

        this.postsText = (android.widget.TextView) bindings[13];
        this.postsText.setTag(null);

        this.profileSettingsIcon = (android.widget.TextView) bindings[10];
        this.profileSettingsIcon.setTag(null);

        this.refresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[16];


        this.userAvatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[7];
        this.userAvatar.setTag(null);

        this.userName = (android.widget.TextView) bindings[8];
        this.userName.setTag(null);

        // Attaches this binding to the root view so the library can find it again from that view.
        setRootTag(root);
        // listeners
        mCallback32 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // These source ids, 1, 2 and 3, are the values the switch in _internalCallbackOnClick
        // tests.
        mCallback31 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback33 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Without this call nothing would be bound until the view model or one of its properties
        // changed. It also installs the listeners, which happens only on the 0x1000 path.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 is the full-invalidate bit. Every mask in executeBindings includes it, so
            // this one bit refreshes every bound view and reinstalls all listeners and click
            // handlers. Plain assignment is enough here because this bit already covers every
            // other bit.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether a property bit or the full-invalidate bit, counts as pending.
            // This layout has no included bindings to check as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the only variable id accepted. Any other id returns false so the caller
        // knows it was not handled.
        if (BR.viewModel == variableId) {
            // A value that is not a ProfileViewModel makes this cast throw ClassCastException.
            setViewModel((uk.co.velrovia.communityapp.viewModel.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel) {
        // Moves observer slot 0 to the new view model. Later property notifications from it reach
        // onFieldChange with localFieldId 0, and passing null leaves the slot unobserved.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 marks the view model reference itself as changed. Every property mask in
            // executeBindings also includes 0x1, so every view fed by the view model is re-read.
            // The listener branch, which needs 0x1000, is not rerun.
            mDirtyFlags |= 0x1L;
        }
        // The same variable id that setVariable() accepts.
        notifyPropertyChanged(BR.viewModel);
        // Only schedules the rebind. The view updates happen later, in executeBindings.
        super.requestRebind();
    }
    @Nullable
    public uk.co.velrovia.communityapp.viewModel.ProfileViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, registered in setViewModel, is the only observed object. Changes from any other
        // slot return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((uk.co.velrovia.communityapp.viewModel.ProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(uk.co.velrovia.communityapp.viewModel.ProfileViewModel ViewModel, int fieldId) {
        // Each recognised property gets its own bit, from typeFace at 0x2 up to adapter at 0x800.
        // BR._all means the whole object changed, so it sets 0x1 just as replacing the view model
        // does. Returning true asks the base class to rebind.
        if (fieldId == BR._all) {
            // whole view model
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.typeFace) {
            // typeFace
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            // title
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.userModel) {
            // userModel
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.followed) {
            // followed
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.followButtonVisibility) {
            // followButtonVisibility
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.settingsButtonVisibility) {
            // settingsButtonVisibility
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.followersText) {
            // followersText
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.followingText) {
            // followingText
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.postsText) {
            // postsText
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.layoutManager) {
            // layoutManager
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.adapter) {
            // adapter
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // A property this layout does not use, such as a view-model field with no bound view,
        // returns false so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits and schedules another pass, instead of being
        // wiped out by this one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int viewModelFollowButtonVisibility = 0;
        uk.co.velrovia.communityapp.model.UserModel userModel = null;
        java.lang.String viewModelTitle = null;
        android.graphics.Typeface viewModelTypeFace = null;
        android.support.v7.widget.RecyclerView.LayoutManager viewModelLayoutManager = null;
        android.support.v7.widget.RecyclerView.Adapter viewModelAdapter = null;
        java.lang.String viewModelUserModelUsername = null;
        int viewModelBackTitleLengthInt0 = 0;
        boolean viewModelFollowed = false;
        java.lang.String viewModelFollowersText = null;
        int viewModelSettingsButtonVisibility = 0;
        java.lang.String viewModelFollowingText = null;
        java.lang.String viewModelUserModelProfileImage = null;
        int viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = 0;
        java.lang.String viewModelBackTitle = null;
        java.lang.String viewModelPostsText = null;

        uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel = mViewModel;
        // 0x1fff covers every bit from 0x1 to 0x1000, so all property reads are skipped when
        // nothing is dirty.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // For example, a followButtonVisibility notification sets 0x20, and 0x20 & 0x1021 is
            // nonzero, so the value is re-read here and applied to mboundView9 later. A
            // typeFace-only change sets 0x2, which does not match, so the button is left
            // untouched.
            if (((dirtyFlags & 0x1021L) != 0)) {

                    // When the view model is null, the defaults are pushed instead. A visibility
                    // of 0 equals View.VISIBLE, and texts, typeface, adapter and layout manager
                    // all become null.
                    if (viewModel != null) {
                        // read viewModel.followButtonVisibility
                        viewModelFollowButtonVisibility = viewModel.getFollowButtonVisibility();
                    }
            }
            if (((dirtyFlags & 0x1003L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.typeFace
                        viewModelTypeFace = viewModel.getTypeFace();
                    }
            }
            if (((dirtyFlags & 0x1401L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.layoutManager
                        viewModelLayoutManager = viewModel.getLayoutManager();
                    }
            }
            if (((dirtyFlags & 0x1801L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.getAdapter();
                    }
            }
            // Username and profile image come from the same userModel, so both refresh under one
            // mask. A null userModel leaves both null. Only the view model itself is observed, so
            // edits inside userModel show up only when the view model announces BR.userModel.
            if (((dirtyFlags & 0x1009L) != 0)) {


                    if (viewModel != null) {
                        // read viewModel.userModel
                        userModel = viewModel.getUserModel();
                    }


                    if (userModel != null) {
                        // read viewModel.userModel.username
                        viewModelUserModelUsername = userModel.getUsername();
                        // read viewModel.userModel.profileImage
                        viewModelUserModelProfileImage = userModel.getProfileImage();
                    }
            }
            // backTitle has no bit of its own, so it is re-read only when the whole view model
            // changes (0x1) or on a full invalidate (0x1000). For example, "Back" has length 4 >
            // 0, which gives VISIBLE, while null or "" gives length 0, which gives GONE.
            if (((dirtyFlags & 0x1001L) != 0)) {


                    if (viewModel != null) {
                        // read viewModel.backTitle
                        viewModelBackTitle = viewModel.getBackTitle();
                    }


                    // read viewModel.backTitle.length()
                    viewModelBackTitleLengthInt0 = ((viewModelBackTitle) != null) ? viewModelBackTitle.length() : 0;
                    if ((viewModelBackTitleLengthInt0) > (0)) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                    // read viewModel.backTitle.length() > 0
                    viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = ((viewModelBackTitleLengthInt0) > (0)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if (((dirtyFlags & 0x1011L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.followed
                        viewModelFollowed = viewModel.getFollowed();
                    }
            }
            if (((dirtyFlags & 0x1005L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if (((dirtyFlags & 0x1201L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.postsText
                        viewModelPostsText = viewModel.getPostsText();
                    }
            }
            if (((dirtyFlags & 0x1041L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.settingsButtonVisibility
                        viewModelSettingsButtonVisibility = viewModel.getSettingsButtonVisibility();
                    }
            }
            if (((dirtyFlags & 0x1081L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.followersText
                        viewModelFollowersText = viewModel.getFollowersText();
                    }
            }
            if (((dirtyFlags & 0x1101L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.followingText
                        viewModelFollowingText = viewModel.getFollowingText();
                    }
            }
        }

        // The apply phase reuses the read masks. Each view is set only when its value was just
        // read, or was defaulted because the view model is null.
        if ((dirtyFlags & 0x1401L) != 0) {

            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setLayoutManager(this.assetsRecyclerView, viewModelLayoutManager);
        }
        // The listeners are attached only on a full invalidate. Ordinary property updates leave
        // the existing watchers and click handlers in place.
        if ((dirtyFlags & 0x1000L) != 0) {

            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.assetsRecyclerView, assetsRecyclerViewlayoutManagerAttrChanged);
            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.assetsRecyclerView, assetsRecyclerViewadapterAttrChanged);
            // Only the after-change listener is supplied. The before, on and after text hooks are
            // null, so the sole effect is writing the followers text back to the view model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.followersText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, followersTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.followingText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, followingTextandroidTextAttrChanged);
            this.mboundView6.setOnClickListener(mCallback31);
            this.mboundView9.setOnClickListener(mCallback32);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postsText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postsTextandroidTextAttrChanged);
            this.profileSettingsIcon.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setAdapter(this.assetsRecyclerView, viewModelAdapter);
        }
        // One typeface value is shared by the back button, mboundView5, mboundView6 and the
        // settings icon, so a single typeFace change restyles all four.
        if ((dirtyFlags & 0x1003L) != 0) {

            this.backButton.setTypeface(viewModelTypeFace);
            this.mboundView5.setTypeface(viewModelTypeFace);
            this.mboundView6.setTypeface(viewModelTypeFace);
            this.profileSettingsIcon.setTypeface(viewModelTypeFace);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.followersText, viewModelFollowersText);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.followingText, viewModelFollowingText);
        }
        // The back-title row mboundView1 is shown or hidden by the length test above, and its
        // label mboundView3 receives the title itself.
        if ((dirtyFlags & 0x1001L) != 0) {

            this.mboundView1.setVisibility(viewModelBackTitleLengthInt0ViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelBackTitle);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTitle);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            // The followed flag drives the follow button's selected state through the app's
            // ImageButtonBindingAdapter. Its visibility is handled separately under the 0x20 mask.
            uk.co.velrovia.communityapp.adapter.ImageButtonBindingAdapter.setSelected(this.mboundView9, viewModelFollowed);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.mboundView9.setVisibility(viewModelFollowButtonVisibility);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.postsText, viewModelPostsText);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            this.profileSettingsIcon.setVisibility(viewModelSettingsButtonVisibility);
        }
        // Avatar and name change together whenever the userModel reference or the whole view model
        // changes.
        if ((dirtyFlags & 0x1009L) != 0) {

            this.userAvatar.setImageURI(viewModelUserModelProfileImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userName, viewModelUserModelUsername);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        uk.co.velrovia.communityapp.viewModel.ProfileViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            // This case handles id 1, mCallback31 on mboundView6. It opens discovery through the
            // view model.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel
                if (viewModelJavaLangObjectNull) {


                    viewModel.presentDiscovery();
                }
                break;
            }
            // This case handles id 2, mCallback32 on the follow button mboundView9.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel
                if (viewModelJavaLangObjectNull) {


                    viewModel.actionFollow();
                }
                break;
            }
            // This case handles id 3, mCallback33 on profileSettingsIcon.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel
                if (viewModelJavaLangObjectNull) {


                    viewModel.presentSettings();
                }
                break;
            }
        }
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_profile into the given parent or alongside it, and
        // returns the binding created for that layout.
        return android.databinding.DataBindingUtil.<FragmentProfileBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is never attached, and then checks and binds the
        // new root through bind.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.fragment_profile, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout tag "layout/fragment_profile_0". A view from any other
        // layout, or one without a tag, is rejected with a RuntimeException before any view is
        // mapped.
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileBinding(bindingComponent, view);
    }
}
