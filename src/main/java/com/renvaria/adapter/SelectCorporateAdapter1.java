/*
 * Shows corporate names in black text in an ArrayAdapter and filters them by a case-insensitive
 * substring match on the name. performFiltering searches sortlist on a worker thread, and
 * publishResults swaps addressList on the UI thread. getCount, getItem and getView all read
 * addressList. A row tap reports code 1 and the row's position in the filtered list to
 * OnButtonClick, so the caller should map that position through getItem.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class SelectCorporateAdapter1 extends ArrayAdapter<AllCorporateBean> implements Filterable {
    /**
     * The tag string is built from SelectCorporateAdapter's simple name, not this class's name.
     */
    private final String TAG = SelectCorporateAdapter.class.getSimpleName();
    private final int rowSpinerItems;
    private ArrayList<AllCorporateBean> addressList;
    private final ArrayList<AllCorporateBean> suggestions;
    private final ArrayList<AllCorporateBean> sortlist;
    private final ArrayList<AllCorporateBean> itemsAll;
    private String address;
    private final Context mContext;
    private final OnButtonClick mButtonClick;
    private ViewHolder holder = null;
    private final ItemFilter mFilter = new ItemFilter();

    public SelectCorporateAdapter1(Context context, int textViewResourceId,
                                   ArrayList<AllCorporateBean> items, OnButtonClick mButtonClick) {
        super(context, textViewResourceId, items);
        // addressList starts as the constructor's list and is replaced by each published filter
        // result.
        this.addressList = items;
        // The filter searches the constructor's list itself, so later changes to that list show up
        // in later searches.
        this.sortlist = items;
        this.mContext = context;
        this.mButtonClick = mButtonClick;
        this.rowSpinerItems = textViewResourceId;
        // Shallow copy from ArrayList.clone; the beans are shared with the original list, and the
        // cast is unchecked.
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
        // The id is the position in the currently filtered list.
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
        // Set on each bind, so a recycled row shows black text whatever colour the layout gives.
        holder.txt_address.setTextColor(Color.BLACK);
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position indexes addressList as filtered when the row was bound.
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
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null constraint shows the full sortlist; otherwise a bean matches when
            // its lowercased name contains the lowercased constraint, e.g. "acm" matches "ACME
            // Ltd".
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
                // An empty match list is replaced by a fresh empty list, with count 0 either way.
                if (results.count == 0) {
                    final List<AllCorporateBean> emptyList = new ArrayList<>();
                    results.values = emptyList;
                    results.count = emptyList.size();

                }

            } else {
                // The returned list is sortlist itself, so clearing the filter restores the
                // constructor's list object.
                results.values = sortlist;
                results.count = sortlist.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Both branches swap addressList and redraw; a zero count shows no rows.
            if (results.count == 0) {
                addressList = (ArrayList<AllCorporateBean>) results.values;
                SelectCorporateAdapter1.this.notifyDataSetChanged();

            } else {

                addressList = (ArrayList<AllCorporateBean>) results.values;
                SelectCorporateAdapter1.this.notifyDataSetChanged();

            }


        }
    }

    private static class ViewHolder {
        TextView txt_address;
        LinearLayout linearlayout;

    }
}
