/*
 * Binds a special-section fragment layout to a SpecialSectionViewModel: the constructor finds ten
 * views, and each rebind copies the view model's title, back title, typeface, adapter and layout
 * manager into them. Changes are tracked as bits in mDirtyFlags: 0x1 is a new view model or a
 * whole-object change, 0x2 to 0x10 are single properties, and 0x20 is a full refresh. setViewModel
 * and onChangeViewModel set these bits and request a rebind, and executeBindings later takes the
 * bits and updates only the views tied to them. Two inverse listeners copy the list's adapter and
 * layout manager back into the view model, and the discover button calls presentDiscovery.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.SpecialSectionViewModel;

public class FragmentSpecialSectionBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids to binding slots for views that are found by id rather than by a binding tag.
        // These are slots 8 and 9, which is why the constructor never clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragmentTitle, 8);
        sViewsWithIds.put(R.id.navBarClubLogo, 9);
    }
    // views
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.RelativeLayout fragmentTitle;
    // variables
    @Nullable
    private SpecialSectionViewModel mViewModel;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout backTitleContainer;
    @NonNull
    private final android.widget.TextView backTitleText;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.Button menuButton;


    /**
     * Registered on the list during the 0x20 pass. When the list's layout manager changes, the
     * listener reads it back and stores it in the current view model. A null view model is
     * skipped.
     */
    private InverseBindingListener modelsRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.layoutManager
            //         is viewModel.setLayoutManager(newValue)
            android.support.v7.widget.RecyclerView.LayoutManager newLayoutManager = RecyclerViewBindingAdapter.getLayoutManager(modelsRecyclerView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SpecialSectionViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setLayoutManager(((android.support.v7.widget.RecyclerView.LayoutManager) newLayoutManager));
            }
        }
    };
    /**
     * Works like the layout manager listener, but for the adapter. It writes the list's adapter
     * back through setAdapter, and does nothing when there is no view model.
     */
    private InverseBindingListener modelsRecyclerViewadapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.adapter
            //         is viewModel.setAdapter(newValue)
            android.support.v7.widget.RecyclerView.Adapter newAdapter = RecyclerViewBindingAdapter.getAdapter(modelsRecyclerView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            SpecialSectionViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setAdapter(((android.support.v7.widget.RecyclerView.Adapter) newAdapter));
            }
        }
    };
    /**
     * Starts as all ones, so a binding is pending before invalidateAll runs. Bit meanings: 0x1
     * view model, 0x2 typeFace, 0x4 title, 0x8 layoutManager, 0x10 adapter, 0x20 full refresh.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.Button discoverButton;
    @NonNull
    public final uk.co.velrovia.communityapp.VelroviaRecyclerView modelsRecyclerView;
    @NonNull
    public final android.widget.ImageView navBarClubLogo;

    public FragmentSpecialSectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // The view array holds 10 slots. Slots 0 to 7 come from tagged views in the layout, and
        // slots 8 and 9 come from sViewsWithIds. Each tagged view then has its tag cleared so it
        // is not mistaken for a binding tag later.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.Button) bindings[2];
        this.backButton.setTag(null);
        this.fragmentTitle = (android.widget.RelativeLayout) bindings[8];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backTitleContainer = (android.widget.RelativeLayout) bindings[1];
        this.backTitleContainer.setTag(null);
        this.backTitleText = (android.widget.TextView) bindings[3];
        this.backTitleText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        this.menuButton = (android.widget.Button) bindings[5];
        this.menuButton.setTag(null);
        this.discoverButton = (android.widget.Button) bindings[6];
        this.discoverButton.setTag(null);
        this.modelsRecyclerView = (uk.co.velrovia.communityapp.VelroviaRecyclerView) bindings[7];
        this.modelsRecyclerView.setTag(null);
        this.navBarClubLogo = (android.widget.ImageView) bindings[9];
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // Schedules the first full binding, which also attaches the click listener and the two
        // inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x20 is set, but every mask checked in executeBindings contains 0x20. A
                // full refresh therefore updates every view, for example 0x20 & 0x25 != 0 updates
                // the title.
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

    /**
     * Returns false for any variable id other than viewModel, which tells the caller the variable
     * was not accepted here.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SpecialSectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SpecialSectionViewModel ViewModel) {
        // Registers the new view model as local field 0, the id that onFieldChange switches on, so
        // that its property notifications reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public SpecialSectionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SpecialSectionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property notification into its dirty bit and returns true so a rebind is requested.
     * Any property not listed returns false and changes no view.
     */
    private boolean onChangeViewModel(SpecialSectionViewModel ViewModel, int fieldId) {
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
        else if (fieldId == BR.title) {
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

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets fresh bits and is bound on the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        android.graphics.Typeface viewModelTypeFace = null;
        android.support.v7.widget.RecyclerView.LayoutManager viewModelLayoutManager = null;
        android.support.v7.widget.RecyclerView.Adapter viewModelAdapter = null;
        uk.co.velrovia.communityapp.viewModel.SpecialSectionViewModel viewModel = mViewModel;
        java.lang.String viewModelBackTitle = null;
        int viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = 0;
        boolean viewModelBackTitleLengthInt0 = false;
        int viewModelBackTitleLength = 0;

        // 0x3f covers every bit, so values are read only when something is dirty. A value whose
        // bit is clear stays null or 0 and is never applied.
        if ((dirtyFlags & 0x3fL) != 0) {


            // No bit is kept for backTitle alone, so the back title is refreshed only when a new
            // view model is set, on a whole-object change, or on a full refresh (0x21).
            if ((dirtyFlags & 0x21L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backTitle
                        viewModelBackTitle = viewModel.getBackTitle();
                    }


                    // read the length of viewModel.backTitle, a missing title counts as empty
                    viewModelBackTitleLength = viewModelBackTitle != null ? viewModelBackTitle.length() : 0;
                    // read viewModelBackTitleLength > 0
                    viewModelBackTitleLengthInt0 = (viewModelBackTitleLength) > (0);
                if((dirtyFlags & 0x21L) != 0) {
                    if(viewModelBackTitleLengthInt0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read viewModelBackTitleLength > 0 ? View.VISIBLE : View.GONE
                viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = ((viewModelBackTitleLengthInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.typeFace
                        viewModelTypeFace = viewModel.getTypeFace();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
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
        // The view model's typeface is applied to all three buttons. When the view model is null,
        // each button gets a null typeface.
        if ((dirtyFlags & 0x23L) != 0) {

            this.backButton.setTypeface(viewModelTypeFace);
            this.menuButton.setTypeface(viewModelTypeFace);
            this.discoverButton.setTypeface(viewModelTypeFace);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.backTitleContainer.setVisibility(viewModelBackTitleLengthInt0ViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.backTitleText, viewModelBackTitle);
        }
        // A title-only change sets 0x4, which passes 0x25 here but not 0x21 above, so only
        // titleText is updated.
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        // Listeners are attached only on a full refresh, meaning the pass started by the
        // constructor or by a later invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

            this.discoverButton.setOnClickListener(mCallback4);
            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.modelsRecyclerView, modelsRecyclerViewlayoutManagerAttrChanged);
            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.modelsRecyclerView, modelsRecyclerViewadapterAttrChanged);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setLayoutManager(this.modelsRecyclerView, viewModelLayoutManager);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter.setAdapter(this.modelsRecyclerView, viewModelAdapter);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        SpecialSectionViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read once into a local, and the click does nothing if there is no view
        // model when it happens.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.presentDiscovery();
        }
    }

    @NonNull
    public static FragmentSpecialSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSpecialSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentSpecialSectionBinding>inflate(inflater, R.layout.fragment_special_section, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSpecialSectionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSpecialSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_special_section, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSpecialSectionBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSpecialSectionBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must have been inflated from this layout, which is checked through its root
        // tag. Any other view throws a RuntimeException instead of being bound.
        if (!"layout/fragment_special_section_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSpecialSectionBinding(bindingComponent, view);
    }
}
