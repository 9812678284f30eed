/*
 * Handles both editing an existing asset and uploading a new one, chosen by the "isEditAsset"
 * argument. Its description field searches for users while the user types after an "@".
 * createViewModel reads the arguments and builds the view model with or without the asset uid.
 * onCreateView binds it, hides the bottom bar, lets the view model set up the layout for the mode
 * and installs the description watcher. onResume wires the done buttons to editAsset or upload,
 * and user searches run on a background AsyncTask before the search adapter is notified.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentEditUploadAssetBinding;
import uk.co.velrovia.communityapp.viewModel.EditUploadAssetViewModel;

/**
 * EditUploadAsset Fragment class.
 *
 */

public class EditUploadAssetFragment extends ViewModelFragment {
    private static String TAG = "EditUploadAssetFragment";
    private EditUploadAssetViewModel viewModel;
    private FragmentEditUploadAssetBinding binding;

    /**
     * Set from the arguments in createViewModel, then read in onCreateView and by the upload
     * button.
     */
    private boolean isEditAsset;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedInstance) {
        // Retrieve whether EditAsset or UploadAsset modes
        isEditAsset = getArguments().getBoolean("isEditAsset");

        // Retrieve asset UID from arguments
        String assetUid = getArguments().getString("assetUid");

        // Edit mode needs a uid. Upload mode ignores any uid, and edit mode without a uid logs an
        // error, returns null and leaves viewModel unset.
        if(assetUid != null && isEditAsset) {
            // Edit Asset mode
            viewModel = new EditUploadAssetViewModel(this, assetUid, savedInstance);
        } else if(!isEditAsset) {
            // Upload Asset mode
            viewModel = new EditUploadAssetViewModel(this, savedInstance);
        } else {
            Log.e(TAG, "fragment was created without a given assetUid && isEditAsset is also false");
            return null;
        }

        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_upload_asset, container, false);

        // Bind viewModel to the XML
        binding.setViewModel(viewModel);

        // Hide bottom layout
        viewModel.hideBottomBar();

        if(isEditAsset) {
            viewModel.setEditAsset(binding);
        } else {
            viewModel.setUploadAsset(binding);
        }

        // Once per view, so resumes add no second text watcher.
        initSearch();

        return binding.getRoot();
    }

    public FragmentEditUploadAssetBinding getBinding() {
        return binding;
    }

    /**
     * Clear user search
     */
    public void clearSearch() {
        viewModel.clearSearchUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // This button calls editAsset without checking the mode.
        binding.editAssetDoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.editAsset(viewModel.getModel(), binding.editUploadAssetDescriptionEt.getText().toString());
            }
        });

        binding.uploadDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the button saves the edit. Otherwise it uploads using the
                // "previewFilePath" and "commentOnUrl" arguments, and with no arguments it does
                // nothing.
                if(isEditAsset) {
                    viewModel.editAsset(viewModel.getModel(), binding.editUploadAssetDescriptionEt.getText().toString());
                } else if(getArguments() != null) {
                    String previewFilePath = getArguments().getString("previewFilePath");
                    String url = getArguments().getString("commentOnUrl");
                    viewModel.upload(url, previewFilePath, binding.editUploadAssetDescriptionEt.getText().toString());
                }

            }
        });
    }

    private void initSearch() {
        // Edit text listener
        binding.editUploadAssetDescriptionEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including changes that leave the field blank, before the
                // blank check returns.
                viewModel.setSearchData();

                if( s.toString().trim().length() == 0 ) {
                    return;
                }

                final String text = s.toString();

                // get index of symbol
                int atIndex = text.indexOf("@");

                // if '@' symbol found
                if( atIndex != -1 ) {
                    // extract the string
                    String searchText = text.substring(text.lastIndexOf("@")+1);

                    Pattern p = Pattern.compile("\\s");
                    Matcher m = p.matcher(searchText);

                    boolean isWhitespace = m.find();
                    Log.i(TAG, "isWhitespace" + isWhitespace);
                    Log.i(TAG, "searchText" + searchText);

                    // Search only when typing after the symbol
                    if(!isWhitespace) {
                        actionSearch(searchText);
                    } else {
                        viewModel.clearSearchUser();
                        viewModel.getSearchAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Runs the view model's user search in the background, then notifies the search adapter on the
     * UI thread.
     */
    private void actionSearch(final String searchString) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                viewModel.search(searchString);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Update adapter's dataset
                viewModel.getSearchAdapter().notifyDataSetChanged();
            }
        }.execute();
    }
}
