/*
 * Binds the settings screen layout to a SettingsViewModel. The title, the back title row, the back
 * button's typeface, the user name and the avatar follow view model properties, and clicks on the
 * logout text reach the view model. A new view model or a change to an observed property sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits,
 * reads only the matching properties, and updates only the views behind them. Static inflate and
 * bind methods create instances after checking the root view's tag.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.viewModel.SettingsViewModel;

public class FragmentSettingsBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.passwordContainer, 8);
        sViewsWithIds.put(R.id.changePassword, 9);
        sViewsWithIds.put(R.id.deleteAccountContainer, 10);
        sViewsWithIds.put(R.id.deleteAccount, 11);
    }
    // views
    @NonNull
    public final Button backButton;
    @NonNull
    public final TextView changePassword;
    @NonNull
    public final TextView deleteAccount;
    @NonNull
    public final RelativeLayout deleteAccountContainer;
    @NonNull
    public final TextView logoutTextButton;
    @NonNull
    public final LinearLayout passwordContainer;
    @NonNull
    public final SimpleDraweeView userAvatar;
    @NonNull
    private final LinearLayout rootContainer;
    @NonNull
    private final RelativeLayout backTitleContainer;
    @NonNull
    private final TextView backTitleText;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView usernameText;
    // variables
    @Nullable
    private SettingsViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public FragmentSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Fills a 12-slot array: tagged views by their layout index, and the four id-only views by
        // their sViewsWithIds slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.backButton = (Button) bindings[2];
        this.backButton.setTag(null);
        this.changePassword = (TextView) bindings[9];
        // The id-only views in slots 8 to 11 are only cast and stored. Tag clearing is done only
        // for the views that were found by layout tag.
        this.deleteAccount = (TextView) bindings[11];
        this.deleteAccountContainer = (RelativeLayout) bindings[10];
        this.logoutTextButton = (TextView) bindings[7];
        this.logoutTextButton.setTag(null);
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.backTitleContainer = (RelativeLayout) bindings[1];
        this.backTitleContainer.setTag(null);
        this.backTitleText = (TextView) bindings[3];
        this.backTitleText.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.usernameText = (TextView) bindings[6];
        this.usernameText.setTag(null);
        this.passwordContainer = (LinearLayout) bindings[8];
        this.userAvatar = (SimpleDraweeView) bindings[5];
        this.userAvatar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full rebind bit. Every read mask below (0x29, 0x23, 0x25, 0x31)
                // contains it, so this pass fills every bound view and attaches the click
                // listener.
                mDirtyFlags = 0x20L;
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
        if (BR.viewModel == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SettingsViewModel ViewModel) {
        // Moves observation in local slot 0 to the new view model, or stops it on null. Setting
        // bit 0x1 then forces every property to be read again.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The viewModel variable id, the same one setVariable accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public SettingsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SettingsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Gives each property its own bit, so a title change (0x8) refreshes only titleText. BR._all
     * falls back to bit 0, and an unrecognised id returns false so no rebind follows.
     */
    private boolean onChangeViewModel(SettingsViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.backTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.typeFace) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.userModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the pending bits and resets them atomically, so changes made during this pass
            // schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelBackTitleVisibility = 0;
        java.lang.String viewModelUserModelProfileImage = null;
        java.lang.String viewModelUserModelUsername = null;
        java.lang.String viewModelTitle = null;
        SettingsViewModel viewModel = mViewModel;
        java.lang.String viewModelBackTitle = null;
        boolean hasBackTitle = false;
        UserModel viewModelUserModel = null;
        Typeface viewModelTypeFace = null;
        int viewModelBackTitleStringLength = 0;

        // 0x3f covers bits 0 to 5, so a pending view model, property or full rebind bit leads into
        // the reads.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x29L) != 0) {
                    // read viewModel.title
                    viewModelTitle = ((viewModel) != null) ? viewModel.getTitle() : null;
            }
            // A null back title counts as length 0. For example, "Home" gives length 4,
            // hasBackTitle is true and the row is VISIBLE; null or "" gives GONE, and that same
            // null or "" goes to the text view.
            if ((dirtyFlags & 0x23L) != 0) {
                    // read viewModel.backTitle
                    viewModelBackTitle = ((viewModel) != null) ? viewModel.getBackTitle() : null;


                    // read viewModel.backTitle.length(), 0 when there is no back title
                    viewModelBackTitleStringLength = ((viewModelBackTitle) != null) ? viewModelBackTitle.length() : 0;
                    hasBackTitle = viewModelBackTitleStringLength > 0;
                if((dirtyFlags & 0x23L) != 0) {
                    if(hasBackTitle) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read viewModel.backTitle.length() > 0 ? View.VISIBLE : View.GONE
                viewModelBackTitleVisibility = ((hasBackTitle) ? (View.VISIBLE) : (View.GONE));
            }
            // A null view model yields a null typeface, which is passed straight to setTypeface on
            // the back button.
            if ((dirtyFlags & 0x25L) != 0) {
                    // read viewModel.typeFace
                    viewModelTypeFace = ((viewModel) != null) ? viewModel.getTypeFace() : null;
            }
            // The user model is read once, and both name and image come from it. A missing view
            // model or user model leaves both null for the views.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.userModel
                    viewModelUserModel = ((viewModel) != null) ? viewModel.getUserModel() : null;


                if ((dirtyFlags & 0x31L) != 0) {
                        // read viewModel.userModel != null ? viewModel.userModel.profileImage : null
                        viewModelUserModelProfileImage = ((viewModelUserModel) != null) ? viewModelUserModel.getProfileImage() : null;
                        // read viewModel.userModel != null ? viewModel.userModel.username : null
                        viewModelUserModelUsername = ((viewModelUserModel) != null) ? viewModelUserModel.getUsername() : null;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x25L) != 0) {

                this.backButton.setTypeface(viewModelTypeFace);
        }
        // The click listener is attached only on a full rebind, that is, from invalidateAll. A
        // later setViewModel does not reattach it; the callback reads mViewModel when the click
        // happens.
        if ((dirtyFlags & 0x20L) != 0) {

                this.logoutTextButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x23L) != 0) {

                // Visibility and text share the 0x23 mask, so the row is hidden in the same pass
                // that sets an empty or null back title.
                this.backTitleContainer.setVisibility(viewModelBackTitleVisibility);
                TextViewBindingAdapter.setText(this.backTitleText, viewModelBackTitle);
        }
        if ((dirtyFlags & 0x29L) != 0) {

                TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {

                TextViewBindingAdapter.setText(this.usernameText, viewModelUserModelUsername);
                this.userAvatar.setImageURI(viewModelUserModelProfileImage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        SettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local, so the null check and actionLogout use the same
        // instance. A click while no view model is set does nothing. sourceId is not examined, and
        // mCallback1 is the only listener built here.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.actionLogout();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backTitle
        flag 2 (0x4L): viewModel.typeFace
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.userModel
        flag 5 (0x20L): full rebind
        flag 6 (0x40L): viewModel.backTitle.length() == 0
        flag 7 (0x80L): viewModel.backTitle.length() > 0
    flag mapping end*/

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent layout params, then runs the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.fragment_settings, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted. Any other view, including one
        // with a null tag, raises a RuntimeException before any binding is built.
        if (!"layout/fragment_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingsBinding(bindingComponent, view);
    }
}
