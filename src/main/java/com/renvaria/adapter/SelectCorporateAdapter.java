/*
 * Lists corporate names in an ArrayAdapter and filters them by a case-insensitive substring of the
 * name. The filter searches sortlist and publishResults swaps addressList, which getCount, getItem
 * and getView all read, so the rows shown are those of the last filter result. A row tap reports
 * code 1 and the row's position to OnButtonClick. That position indexes the filtered list, so the
 * caller should resolve it through getItem.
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
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;
import java.util.List;

public class SelectCorporateAdapter extends ArrayAdapter<AllCorporateBean> implements Filterable {
    private final String TAG = SelectCorporateAdapter.class.getSimpleName();
    private final int rowSpinerItems;
    /**
     * The list currently shown; it starts as the constructor's list and is replaced by each
     * published filter result.
     */
    private ArrayList<AllCorporateBean> addressList;
    private final ArrayList<AllCorporateBean> suggestions;
    /**
     * The list the filter searches; it is the constructor's list itself, so later changes to that
     * list show up in later searches.
     */
    private final ArrayList<AllCorporateBean> sortlist;
    private final ArrayList<AllCorporateBean> itemsAll;
    private String address;
    private final Context mContext;
    private final OnButtonClick mButtonClick;
    private ViewHolder holder = null;
    private final ItemFilter mFilter = new ItemFilter();

    public SelectCorporateAdapter(Context context, int textViewResourceId,
                                  ArrayList<AllCorporateBean> items, OnButtonClick mButtonClick) {
        super(context, textViewResourceId, items);
        this.addressList = items;
        this.sortlist = items;
        this.mContext = context;
        this.mButtonClick = mButtonClick;
        this.rowSpinerItems = textViewResourceId;
        // ArrayList.clone gives a shallow copy: the same beans in a new list; the cast is
        // unchecked because clone returns Object.
        itemsAll = (ArrayList<AllCorporateBean>) items.clone();
        suggestions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public AllCorporateBean getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, so it changes when the filter
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_listitem_layout, null);
            holder = new ViewHolder();
            holder.txt_address = convertView.findViewById(R.id.list_txt);
            holder.linearlayout = convertView.findViewById(R.id.linearlayout);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        holder.txt_address.setText(addressList.get(position).getCorporateName());

        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index in addressList as filtered at bind time, not in the full
                // list.
                mButtonClick.onButtonClick(1, view, null, position);

            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        /**
         * Android runs performFiltering on a worker thread and publishResults on the UI thread,
         * which is why addressList is only swapped in publishResults.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint shows the whole sortlist. Example: "acm" lowercases to
            // "acm", and a name "ACME Ltd" lowercased contains it, so that bean matches.
            if (constraint != null && constraint.length() != 0) {
                String filterString = constraint.toString().toLowerCase();

                final List<AllCorporateBean> matches = new ArrayList<>();
                for (int i = 0; i < sortlist.size(); i++) {
                    if (sortlist.get(i).getCorporateName().toLowerCase().contains(filterString)) {
                        matches.add(sortlist.get(i));
                    }
                }
                results.values = matches;
                results.count = matches.size();
                // An empty match list is replaced by a fresh empty list; the count stays 0 either
                // way.
                if (results.count == 0) {
                    final List<AllCorporateBean> emptyList = new ArrayList<>();
                    results.values = emptyList;
                    results.count = emptyList.size();

                }

            } else {
                // The same sortlist object is returned, so clearing the filter makes addressList
                // the constructor's list again.
                results.values = sortlist;
                results.count = sortlist.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Both branches swap the list and refresh; a count of 0 leaves the list with no rows.
            if (results.count == 0) {
                addressList = (ArrayList<AllCorporateBean>) results.values;
                SelectCorporateAdapter.this.notifyDataSetChanged();

            } else {

                addressList = (ArrayList<AllCorporateBean>) results.values;
                SelectCorporateAdapter.this.notifyDataSetChanged();

            }


        }
    }

    private static class ViewHolder {
        TextView txt_address;
        LinearLayout linearlayout;

    }
}
