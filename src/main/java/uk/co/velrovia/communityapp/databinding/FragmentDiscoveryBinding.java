/*
 * Binds the views of the fragment_discovery layout to a DiscoveryViewModel in both directions.
 * Values flow from the view model's getters into the views, and inverse listeners push view-side
 * changes to adapters, layout managers, section visibility and the flipper's displayed child back
 * through the view model's setters. Pending work is tracked as bits in mDirtyFlags. setViewModel,
 * property notifications and invalidateAll set those bits and request a rebind, and
 * executeBindings then takes a snapshot of the bits, clears them and updates only the views whose
 * bits are set. Instances come from the static inflate and bind factories, and the two click
 * listeners route back into _internalCallbackOnClick by source id.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.VelroviaRecyclerView;
import uk.co.velrovia.communityapp.adapter.LinearLayoutBindingAdapter;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.adapter.ViewFlipperBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.DiscoveryViewModel;
import uk.co.velrovia.communityapp.widget.ViewFlipperWidget;

/**
 * Acts as the target for both OnClickListener instances created in the constructor, which forward
 * clicks here tagged with source id 1 or 2.
 */
public class FragmentDiscoveryBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigationContainer, 13);
        sViewsWithIds.put(R.id.refresh, 14);
        sViewsWithIds.put(R.id.specialSectionFirstAvatar, 15);
        sViewsWithIds.put(R.id.specialSectionSecondAvatar, 16);
        sViewsWithIds.put(R.id.specialSectionThirdAvatar, 17);
        sViewsWithIds.put(R.id.searchTypeContainer, 18);
        sViewsWithIds.put(R.id.searchAssets, 19);
        sViewsWithIds.put(R.id.searchUsers, 20);
    }
    @NonNull
    public final Button backButton;
    @NonNull
    public final RelativeLayout backTitleContainer;
    @NonNull
    public final TextView cancelSearch;
    @NonNull
    public final VelroviaRecyclerView discoveryAssetsRecyclerView;
    @Nullable
    private DiscoveryViewModel mViewModel;
    /**
     * Has source id 2. It is attached to mboundView9 and leads to presentSpecialSection.
     */
    @Nullable
    private final View.OnClickListener mCallback23;
    /**
     * Has source id 1. It is attached to cancelSearch and leads to cancelSearch on the view model.
     */
    @Nullable
    private final View.OnClickListener mCallback22;
    /**
     * Runs when RecyclerViewBindingAdapter reports that discoveryAssetsRecyclerView's layout
     * manager changed. It reads the current manager back from the view and stores it in the view
     * model, the reverse of what executeBindings does under mask 0x41.
     */
    private InverseBindingListener discoveryAssetsRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.discoveryAssetsLayoutManager
            //         is viewModel.setDiscoveryAssetsLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0)
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = RecyclerViewBindingAdapter.getLayoutManager(discoveryAssetsRecyclerView);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            DiscoveryViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setDiscoveryAssetsLayoutManager(((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0));
            }
        }
    };
    /**
     * Mirrors the layout manager listener above, but for the adapter of
     * discoveryAssetsRecyclerView.
     */
    private InverseBindingListener discoveryAssetsRecyclerViewadapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.discoveryAssetsAdapter
            //         is viewModel.setDiscoveryAssetsAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0)
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = RecyclerViewBindingAdapter.getAdapter(discoveryAssetsRecyclerView);
            // localize variables for thread safety
            // viewModel
            DiscoveryViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setDiscoveryAssetsAdapter(((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0));
            }
        }
    };
    @NonNull
    public final LinearLayout navigationContainer;
    /**
     * Keeps the view model's specialSectionVisibility in step when mboundView9's visibility is
     * changed from the view side. Its forward direction is bit 0x8.
     */
    private InverseBindingListener mboundView9visibilityAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.specialSectionVisibility
            //         is viewModel.setSpecialSectionVisibility((int) callbackArg_0)
            int callbackArg_0 = LinearLayoutBindingAdapter.getVisibility(mboundView9);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            DiscoveryViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSpecialSectionVisibility(((int) callbackArg_0));
            }
        }
    };
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final TextView searchAssets;
    @NonNull
    public final Button searchButton;
    @NonNull
    public final EditText searchEditText;
    /**
     * Writes searchRecyclerView's current adapter back to the view model. Its forward direction is
     * bit 0x10.
     */
    private InverseBindingListener searchRecyclerViewadapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.searchAdapter
            //         is viewModel.setSearchAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0)
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = RecyclerViewBindingAdapter.getAdapter(searchRecyclerView);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            DiscoveryViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSearchAdapter(((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0));
            }
        }
    };
    @NonNull
    public final VelroviaRecyclerView searchRecyclerView;
    /**
     * Writes searchRecyclerView's current layout manager back to the view model. Its forward
     * direction is bit 0x20.
     */
    private InverseBindingListener searchRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.searchLayoutManager
            //         is viewModel.setSearchLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0)
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = RecyclerViewBindingAdapter.getLayoutManager(searchRecyclerView);
            // localize variables for thread safety
            // viewModel
            DiscoveryViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSearchLayoutManager(((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0));
            }
        }
    };
    @NonNull
    public final LinearLayout searchTypeContainer;
    @NonNull
    public final TextView searchUsers;
    @NonNull
    public final ViewFlipperWidget searchViewFlipper;
    /**
     * Completes the round trip for the flipper. A displayed-child change made on the view goes to
     * setSelectedChildId, and executeBindings reads getSelectedChildId under mask 0x45 to set the
     * displayed child.
     */
    private InverseBindingListener searchViewFlipperdisplayedChildAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            int callbackArg_0 = ViewFlipperBindingAdapter.getDisplayedChild(searchViewFlipper);
            // localize variables for thread safety
            // viewModel
            DiscoveryViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSelectedChildId(callbackArg_0);
            }
        }
    };
    @NonNull
    public final SimpleDraweeView specialSectionFirstAvatar;
    @NonNull
    public final SimpleDraweeView specialSectionSecondAvatar;
    @NonNull
    public final SimpleDraweeView specialSectionThirdAvatar;
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final Button mboundView7;
    @NonNull
    private final LinearLayout mboundView9;

    // State
    private long mDirtyFlags = -1L;

    public FragmentDiscoveryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The final argument 1 reserves one observed-object slot, and setViewModel registers the
        // view model in slot 0.
        super(bindingComponent, root, 1);
        // Fills 21 slots. Slots 0 to 12 are tagged views found through the layout's binding tags,
        // and slots 13 to 20 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.backButton = (Button) bindings[2];
        // Clears the lookup tag that the layout set on each bound view. Views taken only by id
        // keep their tags.
        this.backButton.setTag(null);
        this.backTitleContainer = (RelativeLayout) bindings[1];
        this.backTitleContainer.setTag(null);
        this.cancelSearch = (TextView) bindings[5];
        this.cancelSearch.setTag(null);
        this.discoveryAssetsRecyclerView = (VelroviaRecyclerView) bindings[11];
        this.discoveryAssetsRecyclerView.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.navigationContainer = (LinearLayout) bindings[13];
        this.refresh = (SwipeRefreshLayout) bindings[14];
        this.searchAssets = (TextView) bindings[19];
        this.searchButton = (Button) bindings[6];
        this.searchButton.setTag(null);
        this.searchEditText = (EditText) bindings[4];
        this.searchEditText.setTag(null);
        this.searchRecyclerView = (VelroviaRecyclerView) bindings[12];
        this.searchRecyclerView.setTag(null);
        this.searchTypeContainer = (LinearLayout) bindings[18];
        this.searchUsers = (TextView) bindings[20];
        this.searchViewFlipper = (ViewFlipperWidget) bindings[8];
        this.searchViewFlipper.setTag(null);
        this.specialSectionFirstAvatar = (SimpleDraweeView) bindings[15];
        this.specialSectionSecondAvatar = (SimpleDraweeView) bindings[16];
        this.specialSectionThirdAvatar = (SimpleDraweeView) bindings[17];
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 2);
        mCallback22 = new OnClickListener(this, 1);
        // Must come after every view field and both callbacks are assigned, because the first
        // executeBindings pass uses all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone is enough. Every mask tested in
                // executeBindings includes 0x40, so the next pass rereads every getter and also
                // reattaches every listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the bits that the view model's property
            // notifications leave behind before the rebind runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than viewModel's is left alone and reported as not set.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if a non-DiscoveryViewModel object is passed
            // under BR.viewModel. A null variable passes through and clears the binding.
            setViewModel((DiscoveryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable DiscoveryViewModel ViewModel) {
        // Registers the view model in observed slot 0 and releases any previous one. Its property
        // notifications then reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 appears in every mask in executeBindings, so a new view model refreshes
            // every view-model-backed view but does not reattach listeners, which read mViewModel
            // when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public DiscoveryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. A notification for any other slot returns false and schedules no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((DiscoveryViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a changed property id into its dirty bit: _all is 0x1, typeFace 0x2, selectedChildId
     * 0x4, specialSectionVisibility 0x8, searchAdapter 0x10 and searchLayoutManager 0x20.
     * Returning true tells the caller that a rebind is needed.
     */
    private boolean onChangeViewModel(DiscoveryViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.typeFace) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.selectedChildId) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.specialSectionVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.searchAdapter) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.searchLayoutManager) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Other field ids get no bit. The back title and the discovery adapter and layout manager
        // have no bit of their own and are reread only under 0x1 or 0x40.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the snapshot and clears the flags under the lock. Changes that arrive during
            // this pass set fresh bits and trigger another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field values
        String viewModelBackTitle = null;
        RecyclerView.Adapter viewModelDiscoveryAssetsAdapter = null;
        RecyclerView.LayoutManager viewModelDiscoveryAssetsLayoutManager = null;
        RecyclerView.Adapter viewModelSearchAdapter = null;
        Typeface viewModelTypeFace = null;
        RecyclerView.LayoutManager viewModelSearchLayoutManager = null;
        int viewModelSelectedChildId = 0;
        int viewModelSpecialSectionVisibility = 0;
        boolean viewModelBackTitleLengthInt0 = false;
        // visibility value remap
        int viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = 0;
        // viewmodel.backTitle.length()
        int viewModelBackTitleLength = 0;
        // viewModel
        DiscoveryViewModel viewModel = mViewModel;

        // 0x7f covers bits 0 to 6, which are every bit that onChangeViewModel, setViewModel or
        // invalidateAll can set.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x41 means a new view model or a full invalidate. Only then are the back title and
            // the discovery adapter and layout manager read.
            if ((dirtyFlags & 0x41L) != 0) {
                if (viewModel != null) {
                    viewModelDiscoveryAssetsAdapter = viewModel.getDiscoveryAssetsAdapter();
                    viewModelBackTitle = viewModel.getBackTitle();
                    viewModelDiscoveryAssetsLayoutManager = viewModel.getDiscoveryAssetsLayoutManager();
                }

                // A null title keeps the length at 0, so a null title and an empty title both hide
                // backTitleContainer. For example, "Back" has length 4, gives View.VISIBLE and
                // shows the container.
                if (viewModelBackTitle != null) {
                    // read viewmodel.backTitle.length()
                    viewModelBackTitleLength = viewModelBackTitle.length();
                }


                // read viewModel.backTitle.length() > 0
                viewModelBackTitleLengthInt0 = (viewModelBackTitleLength) > (0);
                if(viewModelBackTitleLengthInt0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }


                // read viewModel.backTitle.length() > 0 ? View.VISIBLE : View.GONE
                viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = ((viewModelBackTitleLengthInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Each getter is read only when its own bit, 0x1 or 0x40 is set. With no view model
            // the local keeps its default, so the flipper is sent child 0 and mboundView9 is sent
            // visibility 0.
            if ((dirtyFlags & 0x45L) != 0 && viewModel != null) {
                viewModelSelectedChildId = viewModel.getSelectedChildId();
            }
            if ((dirtyFlags & 0x51L) != 0 && viewModel != null) {
                viewModelSearchAdapter = viewModel.getSearchAdapter();
            }
            if ((dirtyFlags & 0x43L) != 0 && viewModel != null) {
                viewModelTypeFace = viewModel.getTypeFace();
            }
            if ((dirtyFlags & 0x61L) != 0 && viewModel != null) {
                viewModelSearchLayoutManager = viewModel.getSearchLayoutManager();
            }
            if ((dirtyFlags & 0x49L) != 0 && viewModel != null) {
                viewModelSpecialSectionVisibility = viewModel.getSpecialSectionVisibility();
            }
        }

        // Bit 0x2, or a new view model, applies the same typeface to all five text-bearing views
        // at once. A null typeface is passed through as null.
        if ((dirtyFlags & 0x43L) != 0) {

            this.backButton.setTypeface(viewModelTypeFace);
            this.mboundView10.setTypeface(viewModelTypeFace);
            this.mboundView7.setTypeface(viewModelTypeFace);
            this.searchButton.setTypeface(viewModelTypeFace);
            this.searchEditText.setTypeface(viewModelTypeFace);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // Uses the VISIBLE or GONE value worked out above from the title length, and the title
            // itself goes into mboundView3.
            this.backTitleContainer.setVisibility(viewModelBackTitleLengthInt0ViewVISIBLEViewGONE);
            RecyclerViewBindingAdapter.setLayoutManager(this.discoveryAssetsRecyclerView, viewModelDiscoveryAssetsLayoutManager);
            RecyclerViewBindingAdapter.setAdapter(this.discoveryAssetsRecyclerView, viewModelDiscoveryAssetsAdapter);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelBackTitle);
        }
        // Runs only after construction or invalidateAll. This is where the click callbacks and all
        // six inverse-change listeners are attached to their views.
        if ((dirtyFlags & 0x40L) != 0) {

            this.cancelSearch.setOnClickListener(mCallback22);
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.discoveryAssetsRecyclerView, discoveryAssetsRecyclerViewlayoutManagerAttrChanged);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.discoveryAssetsRecyclerView, discoveryAssetsRecyclerViewadapterAttrChanged);
            LinearLayoutBindingAdapter.setOnVisibilityAttrChanged(this.mboundView9, mboundView9visibilityAttrChanged);
            this.mboundView9.setOnClickListener(mCallback23);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.searchRecyclerView, searchRecyclerViewadapterAttrChanged);
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.searchRecyclerView, searchRecyclerViewlayoutManagerAttrChanged);
            ViewFlipperBindingAdapter.setOnDisplayedChildAttrChanged(this.searchViewFlipper, searchViewFlipperdisplayedChildAttrChanged);
        }
        // Sets the visibility of mboundView9, the same view whose visibility listener reports
        // changes back to the view model.
        if ((dirtyFlags & 0x49L) != 0) {

            LinearLayoutBindingAdapter.setVisibility(this.mboundView9, viewModelSpecialSectionVisibility);
        }
        // The search list's adapter and layout manager have separate bits, so a notification for
        // one leaves the other untouched unless 0x1 or 0x40 is also set.
        if ((dirtyFlags & 0x51L) != 0) {

            RecyclerViewBindingAdapter.setAdapter(this.searchRecyclerView, viewModelSearchAdapter);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManager(this.searchRecyclerView, viewModelSearchLayoutManager);
        }
        // Bit 0x4, 0x1 or 0x40 moves the flipper to the view model's selected child.
        if ((dirtyFlags & 0x45L) != 0) {

            ViewFlipperBindingAdapter.setDisplayedChild(this.searchViewFlipper, viewModelSelectedChildId);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        DiscoveryViewModel viewModel = mViewModel;

        // Source ids match those given when the constructor created the callbacks: 2 for
        // mboundView9 and 1 for cancelSearch. A click while no view model is set does nothing.
        switch(sourceId) {
            case 2: {
                // viewModel
                // viewModel.presentSpecialSection()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.presentSpecialSection();
                }
                break;
            }
            case 1: {
                // viewModel
                // viewModel.cancelSearch()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.cancelSearch();
                }
                break;
            }
        }
    }

    @NonNull
    public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.fragment_discovery into the optional parent and
        // returns the binding for the inflated root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_discovery, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so that the root's tag is
        // checked.
        return bind(inflater.inflate(R.layout.fragment_discovery, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentDiscoveryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDiscoveryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying the layout's own tag is accepted. A view from another layout,
        // or one with no tag, throws RuntimeException before any binding is built.
        if (!"layout/fragment_discovery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDiscoveryBinding(bindingComponent, view);
    }
}
