/*
 * Shows corporate entries as checkbox rows in a list adapter, reusing row views through a holder
 * kept in each view's tag. Each getView call binds the corporate name and sets the checkbox from
 * the bean's flag, treating a null flag as unchecked. Taps on the row's layout go to the
 * OnButtonClick listener with code 1, the current flag and the position.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.renvaria.R;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class FilterListAdapter extends BaseAdapter {
    private final Context context;
    private final OnButtonClick onButtonClick;
    public int o_id;
    public FilterListAdapter(Context context, ArrayList<AllCorporateBean> rowItems, OnButtonClick onButtonClick) {
        this.rowItems = rowItems;
        this.context = context;
        this.onButtonClick =onButtonClick;
    }
    /**
     * Shared by every getView call and reassigned at the start of each, so it only describes the
     * row being bound right now.
     */
    private ViewHolder holder = null;
    private final ArrayList<AllCorporateBean> rowItems;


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
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A null view means nothing can be recycled, so the row is inflated and its holder built
        // once; later calls for that view reuse the holder from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.filter_itemlist_layout, null);
            holder = new ViewHolder();



            holder.realtiveLayout = view.findViewById(R.id.realtiveLayout);

            holder.check_optionlist = view.findViewById(R.id.check_optionlist);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }
        if(rowItems!=null&&holder.check_optionlist!=null){
            holder.check_optionlist.setText(rowItems.get(position).getCorporateName());
        }

        // Clearing the listener first means the setChecked call below fires no change listener
        // left on a recycled checkbox.
        holder.check_optionlist.setOnCheckedChangeListener(null);

        holder.realtiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is a nullable Boolean; null is sent as false so unboxing never throws.
                if(rowItems.get(position).getIscheck()!=null)
                    onButtonClick.onButtonClick(1,view,rowItems.get(position).getIscheck(),position);
                else
                    onButtonClick.onButtonClick(1,view,false,position);
            }
        });
        // Both branches must set the state, because a recycled checkbox would otherwise keep the
        // previous row's tick.
        if (rowItems.get(position).getIscheck()!=null){
            holder.check_optionlist.setChecked(rowItems.get(position).getIscheck());
        }else {
            holder.check_optionlist.setChecked(false);
        }

        return view;
    }


    private static class ViewHolder {

        CheckBox check_optionlist;
        RelativeLayout realtiveLayout;

    }
}
