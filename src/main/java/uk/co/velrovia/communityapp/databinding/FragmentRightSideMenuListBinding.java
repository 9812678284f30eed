/*
 * Binds the right side menu layout to a RightSideMenuViewModel. The constructor resolves the
 * views. After that, each new view model or change to one of its observed properties sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock, reads only the view model values behind them, and pushes them into the avatar, the user
 * name text and the recycler view. The adapter and layout manager are bound both ways: two inverse
 * listeners copy whatever the recycler view holds back into the view model. Instances come from
 * the static inflate and bind methods, which check the root view's tag before building a binding.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.VelroviaRecyclerView;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.viewModel.RightSideMenuViewModel;

public class FragmentRightSideMenuListBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refresh, 4);
    }
    // views
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final VelroviaRecyclerView sideMenuItemRecyclerView;
    @NonNull
    public final SimpleDraweeView userAvatar;
    @NonNull
    public final TextView userName;
    @NonNull
    private final LinearLayout rootContainer;
    // variables
    @Nullable
    private RightSideMenuViewModel mViewModel;
    // listeners
    private InverseBindingListener adapterAttrChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the adapter currently set on the view back into the view model
            RecyclerView.Adapter adapter = RecyclerViewBindingAdapter.getAdapter(sideMenuItemRecyclerView);
            RightSideMenuViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setAdapter(adapter);
            }
        }
    };
    /**
     * Same pattern as the adapter listener, but for the layout manager; without a view model the
     * change is dropped.
     */
    private InverseBindingListener layoutManagerAttrChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the layout manager currently set on the view back into the view model
            RecyclerView.LayoutManager layoutManager = RecyclerViewBindingAdapter.getLayoutManager(sideMenuItemRecyclerView);
            RightSideMenuViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setLayoutManager(layoutManager);
            }
        }
    };

    public FragmentRightSideMenuListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields. Slot 0 is the view model, which
        // setViewModel registers and onFieldChange receives.
        super(bindingComponent, root, 1);
        // mapBindings walks the tree under root and fills a 5-slot array. Tagged views go in by
        // their layout index, and views listed in sViewsWithIds go in by their mapped slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.refresh = (SwipeRefreshLayout) bindings[4];
        this.sideMenuItemRecyclerView = (VelroviaRecyclerView) bindings[3];
        // Clears the layout tag each bound view carried for mapBindings. refresh was located
        // through sViewsWithIds instead, so its tag is left alone.
        this.sideMenuItemRecyclerView.setTag(null);
        this.userAvatar = (SimpleDraweeView) bindings[1];
        this.userAvatar.setTag(null);
        this.userName = (TextView) bindings[2];
        this.userName.setTag(null);
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        // Stores this binding on the root view so that later lookups from that view return this
        // instance.
        setRootTag(root);
        // Leaves only the full rebind bit 0x10 set. Because 0x10 is also inside every read mask
        // (0x15, 0x19, 0x13), the first executeBindings installs the listeners and fills every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is waiting for executeBindings, which resets the field to
            // 0.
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
            setViewModel((RightSideMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RightSideMenuViewModel ViewModel) {
        // Moves observation in local slot 0 from any previous view model to the new one, so its
        // property changes reach onFieldChange. Passing null just stops observing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 alone re-reads everything, because every read mask contains it. For example,
            // 0x1 & 0x13 is non-zero, so the name and the avatar refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public RightSideMenuViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RightSideMenuViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(RightSideMenuViewModel viewModel, int fieldId) {
        // BR._all means every property changed, so it is handled like a new view model. Each named
        // property sets its own bit, and an unknown field id returns false, so no rebind is
        // requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.userModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.adapter) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.layoutManager) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the bits under the lock. A change that arrives while the views
            // are being updated then sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelUserModelUsername = null;
        String viewModelUserModelProfileImage = null;
        RecyclerView.Adapter viewModelAdapter = null;
        RightSideMenuViewModel viewModel = mViewModel;
        RecyclerView.LayoutManager viewModelLayoutManager = null;
        UserModel viewModelUserModel = null;

        // 0x1f covers bits 0 to 4, so any pending bit leads into the reads. Each read is limited
        // to the bits that can change its value; the adapter mask 0x15, for example, is view
        // model, adapter and full rebind.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {
                    // read viewModel.adapter
                    viewModelAdapter = ((viewModel) != null) ? viewModel.getAdapter() : null;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel.layoutManager
                    viewModelLayoutManager = ((viewModel) != null) ? viewModel.getLayoutManager() : null;
            }
            // With a null view model or a null user model, both username and image stay null, and
            // null is passed on to the views.
            if ((dirtyFlags & 0x13L) != 0) {
                    // read viewModel.userModel
                    viewModelUserModel = ((viewModel) != null) ? viewModel.getUserModel() : null;


                if ((dirtyFlags & 0x13L) != 0) {
                        // read viewModel.userModel != null ? viewModel.userModel.username : null
                        viewModelUserModelUsername = ((viewModelUserModel) != null) ? viewModelUserModel.getUsername() : null;
                        // read viewModel.userModel != null ? viewModel.userModel.profileImage : null
                        viewModelUserModelProfileImage = ((viewModelUserModel) != null) ? viewModelUserModel.getProfileImage() : null;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

                // The adapter is applied before the listeners and the layout manager within one
                // pass.
                RecyclerViewBindingAdapter.setAdapter(this.sideMenuItemRecyclerView, viewModelAdapter);
        }
        // Runs only on a full rebind, so swapping view models keeps the same listeners. Those
        // listeners read mViewModel at call time, so they follow the new one.
        if ((dirtyFlags & 0x10L) != 0) {

                RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.sideMenuItemRecyclerView, adapterAttrChangedListener);
                RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.sideMenuItemRecyclerView, layoutManagerAttrChangedListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                RecyclerViewBindingAdapter.setLayoutManager(this.sideMenuItemRecyclerView, viewModelLayoutManager);
        }
        if ((dirtyFlags & 0x13L) != 0) {

                this.userAvatar.setImageURI(viewModelUserModelProfileImage);
                TextViewBindingAdapter.setText(this.userName, viewModelUserModelUsername);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.userModel
        flag 2 (0x4L): viewModel.adapter
        flag 3 (0x8L): viewModel.layoutManager
        flag 4 (0x10L): full rebind
    flag mapping end*/

    @NonNull
    public static FragmentRightSideMenuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRightSideMenuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_right_side_menu_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRightSideMenuListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRightSideMenuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent layout params, then checks and binds
        // the result.
        return bind(inflater.inflate(R.layout.fragment_right_side_menu_list, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRightSideMenuListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRightSideMenuListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted. Any other view, including one
        // whose tag is null, raises a RuntimeException before a binding is created.
        if (!"layout/fragment_right_side_menu_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRightSideMenuListBinding(bindingComponent, view);
    }
}
