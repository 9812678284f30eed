/*
 * Binds the club fragment's layout to a ClubViewModel, on the same pattern as the asset screen but
 * without a back-title row. Forward bindings set the title text, a typeface on two buttons, and
 * the recycler view's adapter and layout manager. Inverse listeners copy the recycler view's
 * adapter and layout manager back into the view model. View-model property changes set bits in
 * mDirtyFlags through onFieldChange, and executeBindings consumes them in one locked step before
 * updating only the matching views. The search button's clicks call presentDiscovery on the view
 * model.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.ClubViewModel;

public class FragmentClubBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views without binding expressions, placed in slots 5 to 7 after the four tagged
     * views in slots 0 to 3 and the recycler view in slot 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragmentTitle, 5);
        sViewsWithIds.put(R.id.navBarClubLogo, 6);
        sViewsWithIds.put(R.id.refresh, 7);
    }
    // views
    @NonNull
    public final uk.co.velrovia.communityapp.VelroviaRecyclerView assetsRecyclerView;
    @NonNull
    public final android.widget.Button clubFeedSearchButton;
    @NonNull
    public final android.widget.RelativeLayout fragmentTitle;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    public final android.widget.ImageView navBarClubLogo;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refresh;
    // variables
    @Nullable
    private ClubViewModel mViewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Writes the recycler view's layout manager into the view model's setter whenever it fires;
     * attached during the pass where flag 0x20 is set.
     */
    private android.databinding.InverseBindingListener assetsRecyclerViewlayoutManagerAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.layoutManager
            //         is viewModel.setLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0)
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = RecyclerViewBindingAdapter.getLayoutManager(assetsRecyclerView);
            // localize variables for thread safety
            // viewModel
            ClubViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);



            // A null view model means the change is ignored.
            if (viewModelJavaLangObjectNull) {


                viewModel.setLayoutManager(((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0));
            }
        }
    };
    /**
     * Adapter counterpart: takes the recycler view's adapter and hands it to setAdapter when a
     * view model is bound.
     */
    private android.databinding.InverseBindingListener assetsRecyclerViewadapterAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.adapter
            //         is viewModel.setAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0)
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = RecyclerViewBindingAdapter.getAdapter(assetsRecyclerView);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ClubViewModel viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);



            if (viewModelJavaLangObjectNull) {


                viewModel.setAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Pulls every view out of the 8-slot bindings array, clears tags on the tagged ones, builds
     * callback 1 for the search button and schedules the first bind.
     */
    public FragmentClubBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 observed local field: the view model, registered as id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.assetsRecyclerView = (uk.co.velrovia.communityapp.VelroviaRecyclerView) bindings[4];
        this.assetsRecyclerView.setTag(null);
        this.clubFeedSearchButton = (android.widget.Button) bindings[3];
        this.clubFeedSearchButton.setTag(null);
        // fragmentTitle, navBarClubLogo and refresh keep their tags because they were located by
        // id.
        this.fragmentTitle = (android.widget.RelativeLayout) bindings[5];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.navBarClubLogo = (android.widget.ImageView) bindings[6];
        this.refresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[7];
        // Lets the library find this binding again from the root view.
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flag value with 0x20 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is included in every mask in executeBindings, so this forces a full re-read
                // and attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending as long as any dirty bit remains set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is recognised; other ids report false so the caller knows nothing was
        // set.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ClubViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the observed view model, marks bit 0x1 so every value is re-read, and schedules a
     * rebind; passing null clears the views on the next pass.
     */
    public void setViewModel(@Nullable ClubViewModel ViewModel) {
        // Local field 0 now observes the new view model, and the old one is unregistered.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public ClubViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; other ids produce no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ClubViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit layout differs from the asset screen: here title is 0x2 and typeface is 0x4. Ids not
     * listed return false and leave the flags unchanged.
     */
    private boolean onChangeViewModel(ClubViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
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
        else if (fieldId == BR.layoutManager) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.adapter) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the dirty bits, reads the needed view model properties, then applies each to its
     * views. Worked case: a typeface change sets 0x4, which matches 0x25 only, so just the two
     * buttons get a new typeface.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing inside the lock means changes made during this pass start a new pass instead of
        // being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.support.v7.widget.RecyclerView.LayoutManager viewModelLayoutManager = null;
        java.lang.String viewModelTitle = null;
        android.graphics.Typeface viewModelTypeFace = null;
        android.support.v7.widget.RecyclerView.Adapter viewModelAdapter = null;
        uk.co.velrovia.communityapp.viewModel.ClubViewModel viewModel = mViewModel;

        // Skips all reads when no bit from 0x1 to 0x20 is set.
        if ((dirtyFlags & 0x3fL) != 0) {
                // 0x23 is title (0x2) or a new view model (0x1) or a full refresh (0x20).
                if ((dirtyFlags & 0x23L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.typeFace
                            viewModelTypeFace = viewModel.getTypeFace();
                        }
                }
                // 0x31 covers adapter changes; 0x29 below covers layout-manager changes, each also
                // hit by 0x1 and 0x20.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.adapter
                            viewModelAdapter = viewModel.getAdapter();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.layoutManager
                            viewModelLayoutManager = viewModel.getLayoutManager();
                        }
                }
        }
        // A null view model yields a null layout manager here.
        if ((dirtyFlags & 0x29L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManager(this.assetsRecyclerView, viewModelLayoutManager);
        }
        // Listener and callback wiring is needed only once, so it sits behind the full-refresh bit
        // alone.
        if ((dirtyFlags & 0x20L) != 0) {

            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.assetsRecyclerView, assetsRecyclerViewlayoutManagerAttrChanged);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.assetsRecyclerView, assetsRecyclerViewadapterAttrChanged);
            // Search-button clicks are routed to _internalCallbackOnClick.
            this.clubFeedSearchButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            RecyclerViewBindingAdapter.setAdapter(this.assetsRecyclerView, viewModelAdapter);
        }
        // The same typeface goes on the search button and the button at slot 2.
        if ((dirtyFlags & 0x25L) != 0) {

            this.clubFeedSearchButton.setTypeface(viewModelTypeFace);
            this.mboundView2.setTypeface(viewModelTypeFace);
        }
        // mboundView1 shows the title; a null title is passed through as null text.
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ClubViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Only one callback exists, so sourceId is not examined; with no view model bound the
        // click is ignored.
        if (viewModelJavaLangObjectNull) {


            viewModel.presentDiscovery();
        }
    }
    /**
     * Falls back to the default binding component.
     */
    @NonNull
    public static FragmentClubBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClubBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the club layout and returns the binding built over it.
        return android.databinding.DataBindingUtil.<FragmentClubBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.fragment_club, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentClubBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentClubBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root is not attached anywhere.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.fragment_club
        , null, false), bindingComponent);
    }
    @NonNull
    public static FragmentClubBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry this layout's tag; any other view fails fast with a RuntimeException
     * showing the tag it found.
     */
    @NonNull
    public static FragmentClubBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_club_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new uk.co.velrovia.communityapp.databinding.FragmentClubBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.typeFace
        flag 3 (0x8L): viewModel.layoutManager
        flag 4 (0x10L): viewModel.adapter
        flag 5 (0x20L): null
    flag mapping end*/
}
