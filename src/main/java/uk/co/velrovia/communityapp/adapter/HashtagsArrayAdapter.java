/*
 * Feeds hashtag suggestions to a dropdown. The filter sends the typed text to the hashtag search
 * endpoint, parses the reply into HashtagModel items, and publishes them as this adapter's list,
 * whose rows show each tag. getFilter hands out one shared filter. performFiltering runs on the
 * Filter worker thread and publishResults on the UI thread, so the list field is only ever
 * replaced, never edited in place.
 */
package uk.co.velrovia.communityapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.HashtagListModel;
import uk.co.velrovia.communityapp.model.HashtagModel;
import uk.co.velrovia.communityapp.util.ApiRequest;

public class HashtagsArrayAdapter extends BaseArrayAdapter {

    /**
     * Replaced as a whole by publishResults; it starts empty, so getCount is 0 before the first
     * search.
     */
    private List<HashtagModel> hashtagsList = new ArrayList<HashtagModel>();
    private Context context;
    private SocialFilter filter;

    public HashtagsArrayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount(){
        return this.hashtagsList.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return hashtagsList.get(position).getTag();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever a new result list arrives.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View row, @NonNull ViewGroup parent) {
        // A recycled row already holds the inflated layout and only needs its text reset.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        String item = getItem(position);

        TextView text = (TextView)row.findViewById(android.R.id.text1);
        text.setText(item);
        return row;
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new SocialFilter();
        }
        return this.filter;
    }

    private class SocialFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();

            // A null constraint sends no request and returns empty results, which publishResults
            // turns into an empty list.
            if (constraint != null) {

                String searchTerm = constraint.toString();
                try {
                    // The search text becomes a path segment, so typing "golf" requests
                    // SEARCH_HASHTAGS + "/golf". results is filled only if the success callback
                    // has run by the time get returns.
                    CommunityApplication.api().get(
                            ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.SEARCH_HASHTAGS + "/" + searchTerm, null),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    HashtagListModel hashtagList = HashtagListModel.buildFromJson(response.body().string());
                                    List<HashtagModel> hashtags = hashtagList.getItems();

                                    results.values = hashtags;
                                    results.count = hashtags.size();
                                }

                                @Override
                                public void error(ErrorModel jsonData) throws IOException {
                                    throw new ErrorModel.Exception(jsonData);
                                }
                            },
                            true
                    );
                } catch (IOException e) {
                    // An IOException leaves results empty; it is logged here and the dropdown is
                    // then cleared.
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                hashtagsList = (List<HashtagModel>) results.values;
            }
            else {
                hashtagsList = new ArrayList<HashtagModel>();
            }

            // A count of zero invalidates the data set instead of reporting a change, so an empty
            // search empties the dropdown.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
