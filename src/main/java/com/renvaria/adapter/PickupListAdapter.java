/*
 * Lists pickup addresses for a ListView-style widget and narrows them by substring search. The
 * full list stays in sortlist, while rowItems is what getCount, getItem and getView show. A filter
 * run builds a new list of matches from sortlist, and publishResults swaps that list into rowItems
 * and refreshes. A null or empty query restores the full list.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.beans.PickupAddressBean;

import java.util.ArrayList;
import java.util.List;

public class PickupListAdapter extends BaseAdapter implements Filterable {
    private final Context mContext;
    /**
     * Begins as the same object as rowItems and is never reassigned, so every filter searches the
     * full original list.
     */
    private final ArrayList<PickupAddressBean> sortlist;
    private final ItemFilter mFilter = new ItemFilter();
    private ArrayList<PickupAddressBean> rowItems;
    /**
     * Kept as a field, so each getView call overwrites it with the holder of the row being built.
     */
    private ViewHolder holder = null;

    public PickupListAdapter(Context context, ArrayList<PickupAddressBean> rowItems) {
        this.mContext = context;
        this.rowItems = rowItems;
        this.sortlist = this.rowItems;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            // Inflating with a null parent means the layout parameters on the row's root are not
            // applied.
            convertView = li.inflate(R.layout.custom_pickup_items, null);
            holder = new ViewHolder();

            holder.txt_address = convertView.findViewById(R.id.txt_address);
            convertView.setTag(holder);
        } else {
            // Recycled rows get their holder back from the tag, so findViewById runs only when a
            // row is first created.
            holder = (PickupListAdapter.ViewHolder) convertView.getTag();
        }


        holder.txt_address.setText(rowItems.get(position).getPickupAddress());

        return convertView;
    }


    @Override
    public Filter getFilter() {

        return mFilter;
    }

    private class ViewHolder {
        private TextView txt_address;
    }

    private class ItemFilter extends Filter {
        /**
         * Runs on the Filter's background thread and reads sortlist only; rowItems is changed
         * later in publishResults.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // Case-insensitive substring match: the query "Oak" becomes "oak" and matches "12 Oak
            // Street" but not "Elm Road".
            if ((constraint != null) && (constraint.length() != 0)) {
                String filterString = constraint.toString().toLowerCase();
                final List<PickupAddressBean> list = new ArrayList<>();
                for (int i = 0; i < sortlist.size(); i++) {
                    // A null address throws on the toLowerCase call below.
                    final String filterableString = sortlist.get(i).getPickupAddress();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        list.add(sortlist.get(i));
                    }
                }
                results.values = list;
                results.count = list.size();

                // With no matches, the result is still an empty list with count 0, so the widget
                // shows no rows.
                if (results.count == 0) {
                    List<PickupAddressBean> newList = new ArrayList<PickupAddressBean>();
                    results.values = newList;
                    results.count = newList.size();
                }
            } else {
                // An empty query returns sortlist itself, so rowItems becomes the original list
                // object again.
                results.values = sortlist;
                results.count = sortlist.size();
            }
            return results;

        }

        @SuppressWarnings({"unchecked"})
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            if (results.count == 0) {
                rowItems = (ArrayList<PickupAddressBean>) results.values;
                notifyDataSetChanged();
            } else {
                rowItems = (ArrayList<PickupAddressBean>) results.values;
                notifyDataSetChanged();
            }


        }

    }
}
