/*
 * Shows a paged list of comments bound to a CommentsViewModel, lets the user post a new comment
 * from a text field, and drops a comment from the list when a local DELETED_COMMENT broadcast
 * arrives. createViewModel builds the view model, and onCreateView binds it to the inflated layout
 * and builds the receiver. onResume registers that receiver and wires the scroll, refresh, editor
 * and focus listeners, and onPause unregisters the receiver. Every load runs viewModel.loadPage on
 * a background AsyncTask and then redraws the adapter on the UI thread, while the view model's
 * state keeps the current page.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import uk.co.velrovia.communityapp.EndlessRecyclerViewScrollListener;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentCommentsBinding;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.CommentsListAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.viewModel.CommentsViewModel;
import uk.co.velrovia.communityapp.widget.SwipeRefreshLayoutBottom;

/**
 * A Comments Fragment class.
 *
 */

public class CommentsFragment extends ViewModelFragment {
    private CommentsViewModel viewModel;
    /**
     * Set in onCreateView. The receiver, the listeners and the load callbacks all read it, so none
     * of them can run before the view exists.
     */
    private FragmentCommentsBinding binding;
    /**
     * Built in onCreateView, registered in onResume and unregistered in onPause, so it only
     * receives broadcasts while the fragment is resumed.
     */
    private BroadcastReceiver broadcastReceiver;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedInstance) {
        viewModel = new CommentsViewModel(this, savedInstance);

        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comments, container, false);

        // Bind view model to the xml
        binding.setViewModel(viewModel);

        // On a DELETED_COMMENT broadcast carrying a "uid" extra, it deletes the stored
        // CommentModel when one is found. It then removes every list entry with that uid from the
        // adapter, tells the adapter about the removal, and copies the adapter's list back into
        // the state.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(Constants.DELETED_COMMENT)) {
                    String commentUid = intent.getStringExtra("uid");

                    if(commentUid != null) {
                        CommentModel model = CommentModel.findByUid(commentUid);

                        // The list entry is still removed when no stored model exists for the uid,
                        // because the loop below runs outside this check.
                        if(model != null) {
                            Log.i("commentUid", commentUid);
                            model.delete();
                        }

                        for(int i = 0; i < viewModel.getState().getCommentModelList().size(); i++) {
                            if(viewModel.getState().getCommentModelList().get(i).getUid().equals(commentUid)) {
                                CommentsListAdapter adapter = (CommentsListAdapter) viewModel.getAdapter();

                                // Clear the RecyclerView's recycled view pool
                                binding.commentsRecyclerView.getRecycledViewPool().clear();
                                // Remove the item from the CommentsListAdapter
                                adapter.getModels().remove(i);
                                // Notify the CommentsListAdapter
                                adapter.notifyItemRemoved(i);
                                // Rebinds the rows from index i onward, which moved up one place,
                                // so each shows its new position.
                                adapter.notifyItemRangeChanged(i, adapter.getModels().size());
                                // Change the state's list to the CommentsListAdapter's models list
                                viewModel.getState().setCommentModelList(adapter.getModels());
                            }
                        }
                    }
                }
            }
        };

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        // Hides the bottom bar on every start, not only on the first entry animation.
        super.onStart();

        ((NavigationActivity)getActivity()).hideBottomNavigation();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the registration in onResume, so a paused fragment's list is not changed by
        // deletions.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only DELETED_COMMENT is listened for, which is the one action the receiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.DELETED_COMMENT);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);

        // Init autocomplete for editText
        Util.initAutocomplete(binding.addComment);

        // Check if adapter is empty and refresh if so
        if (viewModel.getAdapter().getItemCount() < 1) {
            // An empty adapter on resume shows the spinner and loads the first page. The spinner
            // is turned off in loadPage's post-execute step.
            binding.refresh.setRefreshing(true);
            loadPage(1);
        }

        // The listener of an earlier resume is dropped, so one listener loads each page.
        binding.commentsRecyclerView.clearOnScrollListeners();
        // onLoadMore ignores its own page argument and uses the state's current page plus one, so
        // the state decides what loads next. For example, a state at page 2 loads page 3.
        binding.commentsRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(viewModel.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int pageNumber = viewModel.getState().getCurrentPage();
                Log.i("PAGE: ", Integer.toString(pageNumber));

                // Load going to the next page
                loadPage(pageNumber + 1);

            }
        });

        // Refresh listener
        binding.refresh.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from page 1.
                loadPage(1);
            }
        });

        // Capture enter of the keyboard
        binding.addComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action posts the comment. The listener returns true for every
                // action, so the event is consumed either way.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    final String commentText = v.getText().toString();
                    final TextView textView = v;
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // The comment is posted from the AsyncTask's background thread, not
                            // the UI thread.
                            viewModel.postComment(commentText);

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Runs on the UI thread after the post, so the keyboard is hidden and
                            // the field is cleared only once postComment has returned. A fragment
                            // left meanwhile has no activity whose keyboard to hide.
                            if (getActivity() != null) {
                                ((NavigationActivity)getActivity()).hideKeyboard();
                            }
                            textView.setText("");

                            // Redraws the whole list so that whatever postComment changed in the
                            // adapter's data becomes visible.
                            viewModel.getAdapter().notifyDataSetChanged();
                        }
                    }.execute();
                }

                return true;
            }
        });

        // Focus on the comment field shows the keyboard, and losing focus hides it.
        binding.addComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    ((NavigationActivity)getActivity()).showKeyboard(v);
                } else {
                    // Hide it
                    ((NavigationActivity)getActivity()).hideKeyboard();
                }
            }
        });
    }

    /**
     * Fetches the given page by calling viewModel.loadPage on a background thread. It then stops
     * the refresh spinner if it is running and redraws the whole list on the UI thread. It is used
     * for the first load and for refresh (page 1) and for scrolling (current page plus one).
     */
    private void loadPage(final int page) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                viewModel.loadPage(page);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if(binding.refresh.isRefreshing()) {
                    binding.refresh.setRefreshing(false);
                }

                viewModel.getAdapter().notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // Loads the requested animation and, when it ends, hides the bottom bar after entering or
        // shows it after leaving. A nextAnim of 0 or any missing resource makes loadAnimation
        // throw NotFoundException, which is caught, and null is returned.
        Animation animation = null;
        try
        {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    NavigationActivity activity = (NavigationActivity)getActivity();

                    if(enter) {
                        activity.hideBottomNavigation();
                    } else {
                        activity.showBottomNavigation();
                    }
                }
            });
        }
        catch (Resources.NotFoundException e)
        {
        }
        return animation;
    }

    @Override
    public void onDestroy() {
        // Restores the bottom bar and hides the keyboard when the fragment is destroyed.
        super.onDestroy();

        ((NavigationActivity)getActivity()).showBottomNavigation();
        ((NavigationActivity)getActivity()).hideKeyboard();
    }
}
