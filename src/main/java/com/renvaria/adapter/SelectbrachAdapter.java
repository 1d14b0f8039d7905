/*
 * Lists branches by name and reports a row tap to the caller through an OnButtonClick callback.
 * Filtering runs over the list handed to the constructor. It then swaps the adapter's shown-list
 * reference for the matches instead of editing a list in place. getCount, getItem and getView all
 * read that reference, and a tap reports the row's index within it, so the caller should look the
 * branch up with getItem while the same filter result is shown.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.beans.BranchBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;
import java.util.List;

public class SelectbrachAdapter extends ArrayAdapter<BranchBean> implements Filterable {
    private final int rowSpinerItems;
    private final Context mContext;
    private String address;
    private final String TAG = "SelectbrachAdapter";
    /**
     * One filter per adapter, returned by getFilter.
     */
    private final ItemFilter mFilter = new ItemFilter();
    private final OnButtonClick mButtonClick;
    private ArrayList<BranchBean> addressList;
    private final ArrayList<BranchBean> itemsAll, sortlist, suggestions;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder = null;

    public SelectbrachAdapter(Context context, int resource, ArrayList<BranchBean> objects, OnButtonClick buttonClick) {
        super(context, resource, objects);
        this.addressList = objects;
        this.mContext = context;
        this.rowSpinerItems = resource;
        this.itemsAll = (ArrayList<BranchBean>) addressList.clone();
        this.suggestions = new ArrayList<>();
        this.mButtonClick = buttonClick;
        // sortlist and the first addressList are the same list object, so an empty filter restores
        // exactly the original list.
        this.sortlist = objects;
    }

    @Override
    public int getCount() {
        // Counts the current filter result, not the list the base adapter was built with.
        return addressList.size();
    }

    @Override
    public BranchBean getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a freshly inflated row gets a new holder; a recycled row brings its own through its
        // tag.
        if (convertView == null) {
            row = vi.inflate(R.layout.select_listitem_layout, null);
            holder = new ViewHolder();
            holder.txt_address = row.findViewById(R.id.list_txt);
            holder.linearlayout = row.findViewById(R.id.linearlayout);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.txt_address.setText(addressList.get(position).getBranchName());

        // The listener is replaced on each bind so that the captured position matches the branch
        // now shown in this row.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 1 with a null third argument; the row position goes last.
                mButtonClick.onButtonClick(1, v, null, position);
            }
        });

        return row;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ItemFilter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(CharSequence text) {

            FilterResults filterResults = new FilterResults();
            // Null or empty text shows the whole original list.
            if (text == null || text.length() == 0) {
                filterResults.values = sortlist;
                filterResults.count = sortlist.size();
            } else {
                String filterString = text.toString().toLowerCase();
                final List<BranchBean> list = new ArrayList<>();


                for (int i = 0; i < sortlist.size(); i++) {
                    // Substring match on the branch name, ignoring case: "ga" keeps both "Gate
                    // Road" and "Nagar".
                    if (sortlist.get(i).getBranchName().toLowerCase().contains(filterString)) {
                        list.add(sortlist.get(i));
                    }
                }
                filterResults.values = list;
                filterResults.count = list.size();

                // With no matches the list is already empty; this swaps in a fresh empty list, and
                // the count stays 0.
                if (filterResults.count == 0) {
                    List<BranchBean> values = new ArrayList<BranchBean>();
                    filterResults.values = values;
                    filterResults.count = values.size();
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count == 0) {
                // The cast holds because performFiltering only ever stores ArrayLists; an empty
                // result leaves the view blank.
                addressList = (ArrayList<BranchBean>) results.values;
                notifyDataSetChanged();
            } else {
                addressList = (ArrayList<BranchBean>) results.values;
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Caches the row's two views so that getView skips findViewById on recycled rows.
     */
    private static class ViewHolder {
        TextView txt_address;
        LinearLayout linearlayout;
    }
}
