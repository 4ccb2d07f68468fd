/*
 * Supplies place suggestions to a filterable dropdown. The filter's worker step calls
 * GooglePlacesAutoComplete.autocomplete with the typed text, and its publish step swaps the
 * backing list and notifies the view; getView then shows each prediction's description in a
 * google_places_dropdown row.
 */
package com.norteren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.entities.GooglePlacesPrediction;
import com.norteren.restClient.GooglePlacesAutoComplete;

import java.util.ArrayList;
import java.util.List;

public class PlacesAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * Starts empty rather than null so getCount and getView work before the first result arrives;
     * publishResults replaces this list object instead of changing it.
     */
    private List<GooglePlacesPrediction> googlePlacesPrediction = new ArrayList<GooglePlacesPrediction>();
    public PlacesAutoCompleteAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return googlePlacesPrediction != null ? googlePlacesPrediction.size() : 0;
    }

    @Override
    public GooglePlacesPrediction getItem(int index) {
        // No bounds check here; an out-of-range index throws as List.get does, which getView
        // avoids by clamping the position first.
        return googlePlacesPrediction.get(index);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // performFiltering runs on a filter worker thread, so the blocking autocomplete
                // call is made there. The list is replaced in publishResults, on the UI
                // thread.
                if (constraint != null) {
                    // Retrieve the autocomplete results.
                    List<GooglePlacesPrediction> predictions = GooglePlacesAutoComplete.autocomplete(constraint
                            .toString(),mContext);
                    // Assign the data to the FilterResults
                    filterResults.values = predictions;
                    filterResults.count = predictions.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no values, as for a null constraint, the old list is kept, but the zero
                // count still leads to notifyDataSetInvalidated.
                if (results != null && results.values != null) {
                    googlePlacesPrediction = (List<GooglePlacesPrediction>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String resultStr = "";
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.google_places_dropdown, parent, false);
        }
        // Clamps a stale position to the last item, for example count 3 and position 5 give
        // position 2.
        if (getCount() != 0 && getCount() <= position) position = getCount() - 1;
        if (googlePlacesPrediction != null && getItem(position) != null) {
            resultStr = getItem(position).getDescription();
        }
        ((TextView) convertView.findViewById(R.id.googlePlace)).setText(resultStr);
        return convertView;
    }

}
