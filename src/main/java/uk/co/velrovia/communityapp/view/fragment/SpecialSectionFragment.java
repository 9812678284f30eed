/*
 * Shows a special section screen through a SpecialSectionViewModel bound to the
 * fragment_special_section layout. createViewModel builds the view model and keeps it in a field,
 * and onCreateView hands whatever that field holds to the binding, so the binding gets null unless
 * createViewModel has already run.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentSpecialSectionBinding;
import uk.co.velrovia.communityapp.viewModel.SpecialSectionViewModel;

public class SpecialSectionFragment extends ViewModelFragment {

    private static final String TAG = "SpecialSectionFragment";
    SpecialSectionViewModel viewModel;
    FragmentSpecialSectionBinding binding;

    public SpecialSectionFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State state) {
        // When arguments exist, the parcel stored under this key replaces the state the caller
        // passed in; if the key is absent, getParcelable returns null and null is what the view
        // model receives.
        if (this.getArguments() != null) {
            state = this.getArguments().getParcelable("specialSectionState");
        }
        Log.i(TAG, "SpecialSectionFragment");
        viewModel = new SpecialSectionViewModel(this, state);
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_special_section, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

}
