/*
 * Shows a discovery page of assets with a "special" row of up to three avatars, plus a search page
 * for assets or users in the same screen. The view model's selected child id picks the page (0 for
 * discovery, 1 for search), and its selected search type picks what is searched (0 for assets, 1
 * for users). onResume wires the search box, refresh and toggle listeners, applies any
 * "searchTerm" argument, and loads discovery data when the list is empty. Loading and searching
 * each run the view model call on a background AsyncTask, then notify the matching adapter on the
 * UI thread. showSearchSection and cancelSearch slide the navigation container by the cancel
 * button's width in opposite directions.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.databinding.FragmentDiscoveryBinding;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.viewModel.DiscoveryViewModel;
import uk.co.velrovia.communityapp.widget.ItemOffsetDecoration;

/**
 * The Discovery Fragment class.
 *
 */

public class DiscoveryFragment extends ViewModelFragment {
    private static String TAG = "DiscoveryFragment";

    /**
     * Package-private field, set in createViewModel and read by every listener here.
     */
    DiscoveryViewModel viewModel;
    private FragmentDiscoveryBinding binding;

    /**
     * Created and added on the first resume only. The null check keeps later resumes from stacking
     * a second decoration on the list.
     */
    private ItemOffsetDecoration itemOffsetDecoration;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedInstance) {
        viewModel = new DiscoveryViewModel(this, savedInstance);

        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_discovery, container, false);

        // Bind viewModel to the XML
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    /**
     * Returns null until onCreateView has run.
     */
    public FragmentDiscoveryBinding getBinding() {
        return binding;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs before the searchTerm text is set below, so the text watcher is already installed
        // and that setText schedules a search.
        initSearchBox();

        AnalyticsHelper.getInstance().trackViewRecommendedAssets();

        // Check for search term passed through
        if(getArguments() != null) {
            // When the arguments carry a search term, each resume selects the search page and
            // fills the field. The text watcher then searches for the term after its delay.
            String searchTerm = getArguments().getString("searchTerm", null);

            if(searchTerm != null) {
                viewModel.setSelectedChildId(1);

                // Populate search text and show search section
                binding.searchEditText.setText(searchTerm);
                // The shift in showSearchSection uses the width of cancelSearch, which is 0 until
                // it is laid out, so the call waits for a layout pass. The listener removes itself
                // after that pass, and a container already shifted is not shifted again.
                binding.cancelSearch.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        if (binding.navigationContainer.getX() >= 0) {
                            showSearchSection();
                        }
                    }
                });
            }
        }

        if(itemOffsetDecoration == null) {
            itemOffsetDecoration = new ItemOffsetDecoration(4);

            binding.discoveryAssetsRecyclerView.addItemDecoration(itemOffsetDecoration);
        }

        // Refresh listener
        binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDiscovery();
            }
        });

        // Show the refresh indicator if the discovery list is empty and visible
        if (viewModel.getDiscoveryAssetModelList().isEmpty() && viewModel.getSelectedChildId() == 0) {
            binding.refresh.setRefreshing(true);
        }

        // Load Discovery Asset Models
        if (viewModel.getDiscoveryAssetModelList().isEmpty()) {
            loadDiscovery();
        }

        // Shows whatever special list is already held. The background load redraws the avatars
        // again when it finishes.
        updateSpecialSection();
    }

    /**
     * Slides the container left by the cancel button's width. For example, with a 48 px button and
     * a container at x 0, it moves to x -48. It also clears the hint, aligns the text to the start
     * and selects the search page.
     */
    private void showSearchSection() {
        binding.navigationContainer.animate().translationXBy(-binding.cancelSearch.getWidth());

        // Set preamble to empty
        binding.searchEditText.setHint("");
        binding.searchEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        // Set search page
        viewModel.setSelectedChildId(1);
    }

    private void initSearchBox() {
        // Edit text listener
        binding.searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // Show it
                    ((NavigationActivity)getActivity()).showKeyboard(v);

                    // Reposition elements for the search section
                    if(binding.navigationContainer.getX() >= 0) {
                        showSearchSection();
                    }
                }
            }
        });

        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            // Debounces typing: each edit cancels the pending timer and schedules a new search 500
            // ms ahead, so only the last edit in a quick burst searches. For example, typing "cat"
            // fast drops the runs for "c" and "ca", and the search reads the text as it is when
            // the timer fires.
            private Timer timer=new Timer();
            private final long DELAY = 500;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(final Editable s) {
                // A cancelled java.util.Timer accepts no new tasks, so a fresh Timer is made for
                // each edit.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                actionSearch(s.toString());
                            }
                        },
                        DELAY
                );
            }
        });

        // Search toggle button listeners
        binding.searchAssets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the toggle that is already selected does nothing. A new choice updates
                // the type and searches the current text at once, without the typing delay.
                if(!view.isSelected()) {
                    view.setSelected(true);

                    // Update ViewModel
                    viewModel.setSelectedSearchType(0);

                    // Unselect the other
                    binding.searchUsers.setSelected(false);

                    // Action newly-selected search and display results
                    actionSearch(binding.searchEditText.getText().toString());
                }
            }
        });

        binding.searchUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!view.isSelected()) {
                    view.setSelected(true);

                    // Update ViewModel
                    viewModel.setSelectedSearchType(1);

                    // Unselect the other
                    binding.searchAssets.setSelected(false);

                    // Action newly-selected search and display results
                    actionSearch(binding.searchEditText.getText().toString());
                }
            }
        });

        // Set toggle state depending on previous search
        binding.searchAssets.setSelected(viewModel.getState().getSelectedSearchType() == 0);
        binding.searchUsers.setSelected(viewModel.getState().getSelectedSearchType() == 1);
    }

    /**
     * Fills up to three avatars from the first three entries. Avatars are
     * never hidden here, so ones already shown stay visible if the list shrinks.
     */
    private void updateSpecialSection() {
        // Set images depending on special users list
        if(viewModel.getDiscoverySpecialList().size() > 0) {
            binding.specialSectionFirstAvatar.setImageURI(viewModel.getDiscoverySpecialList().get(0).getProfileImage());
            binding.specialSectionFirstAvatar.setVisibility(View.VISIBLE);
        }

        if(viewModel.getDiscoverySpecialList().size() > 1) {
            binding.specialSectionSecondAvatar.setImageURI(viewModel.getDiscoverySpecialList().get(1).getProfileImage());
            binding.specialSectionSecondAvatar.setVisibility(View.VISIBLE);
        }

        if(viewModel.getDiscoverySpecialList().size() > 2) {
            binding.specialSectionThirdAvatar.setImageURI(viewModel.getDiscoverySpecialList().get(2).getProfileImage());
            binding.specialSectionThirdAvatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes showSearchSection. It slides the container right by the same width, clears focus,
     * centres the text, restores the hint from R.string.search, returns to the discovery page and
     * hides the keyboard.
     */
    public void cancelSearch() {
        binding.navigationContainer.animate().translationXBy(binding.cancelSearch.getWidth());

        // Clear focus
        binding.searchEditText.clearFocus();

        // Center preamble
        binding.searchEditText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        binding.searchEditText.setHint(getActivity().getResources().getString(R.string.search));

        // Go back to discovery page
        viewModel.setSelectedChildId(0);

        ((NavigationActivity)getActivity()).hideKeyboard();
    }

    /**
     * Loads the special section first and then the discovery assets, in one background task. On
     * the UI thread it then stops the spinner, notifies the assets adapter and redraws the
     * avatars.
     */
    private void loadDiscovery() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Load special section datas
                viewModel.loadSpecialSection();

                // Load discovery page asset datas
                viewModel.loadDiscovery();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if(binding.refresh.isRefreshing()) {
                    binding.refresh.setRefreshing(false);
                }

                // Update adapter's dataset
                viewModel.getDiscoveryAssetsAdapter().notifyDataSetChanged();

                // Update special section
                updateSpecialSection();
            }
        }.execute();
    }

    /**
     * Runs the view model's search off the UI thread, then notifies the search adapter so the
     * results appear.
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

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((NavigationActivity)getActivity()).hideKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Hides the keyboard in two ways when the fragment is hidden: through the
        // InputMethodManager using the search field's window token, and through the activity.
        if(isHidden) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.searchEditText.getWindowToken(), 0);
            ((NavigationActivity)getActivity()).hideKeyboard();
        }
    }
}
