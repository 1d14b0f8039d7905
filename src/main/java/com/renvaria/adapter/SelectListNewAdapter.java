/*
 * Backs an autocomplete-style dropdown of plain strings. A snapshot of the starting strings is
 * kept for matching, and each filter run rewrites the shown list with the strings that begin with
 * the typed text, ignoring case. getView renders whatever that list holds at that moment, so the
 * list shrinks and regrows in place as the user types.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.Utils.MyDebug;

import java.util.ArrayList;

public class SelectListNewAdapter extends ArrayAdapter<String> implements Filterable {
    private final int rowSpinerItems;
    private final Context mContext;
    /**
     * The list given to the constructor, which the base adapter also holds as its data; getCount
     * and getView read it, and clear and add in publishResults change it.
     */
    private final ArrayList<String> addressList;
    /**
     * itemsAll is the fixed pool that every filter run searches; suggestions is scratch space that
     * each run refills.
     */
    private final ArrayList<String> itemsAll, suggestions;
    private String address;
    private final String TAG = "SelectListNewAdapter";

    public SelectListNewAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        this.addressList = objects;
        this.mContext = context;
        this.rowSpinerItems = resource;
        // Cloned so that later clear and add calls on the shown list leave the match pool intact.
        this.itemsAll = (ArrayList<String>) addressList.clone();
        this.suggestions = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {

            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows always use select_listitem_layout; the layout id passed to the constructor is
            // stored but not used here.
            view = vi.inflate(R.layout.select_listitem_layout, null);
        }
        if (addressList != null) {
            TextView txt_address = view.findViewById(R.id.list_txt);
            if (txt_address != null) {
                txt_address.setText(addressList.get(position));
            }
        }
        return view;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Items are already strings, so a chosen suggestion goes into the text field
            // unchanged.
            return ((String) resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint falls to the else branch; an empty one matches every item, since
            // any string starts with "".
            if (constraint != null) {
                suggestions.clear();
                MyDebug.setLog(TAG, "filter tag" + constraint.toString());
                for (String item : itemsAll) {
                    // Prefix match, ignoring case: "ma" keeps "Main Street" and "mall road" but
                    // not "Old Main".
                    if (item.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // A copy: the next run empties suggestions while publishResults may still read this one.
                filterResults.values = new ArrayList<String>(suggestions);
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // Values is null and count is zero here, so publishResults empties the shown list.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<String> filteredList = (ArrayList<String>) results.values;
            // On zero matches the list is cleared rather than left as it was, so the dropdown
            // shows nothing.
            if (results != null && results.count > 0) {
                clear();
                for (String c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            } else {
                clear();
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        // The same filter instance is returned on every call.
        return nameFilter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever filtering moves it.
        return position;
    }
}
