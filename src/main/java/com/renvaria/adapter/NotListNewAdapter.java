/*
 * Lists notification messages as rows with a checkbox, reusing row views through a holder kept in
 * each view's tag. getView binds the message text and sets the checkbox from the bean's check
 * flag. A tap on the row's check layout calls the OnButtonClick listener with code 1, that flag
 * and the position.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.beans.NotificationBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class NotListNewAdapter extends BaseAdapter {
    private final Context context;
    private final OnButtonClick onButtonClick;
    public int o_id;

    public NotListNewAdapter(Context context, ArrayList<NotificationBean> rowItems, OnButtonClick onButtonClick) {
        this.rowItems = rowItems;
        this.context = context;
        this.onButtonClick = onButtonClick;
    }

    private ViewHolder holder = null;
    private final ArrayList<NotificationBean> rowItems;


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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The holder lookups run only for a newly inflated row; a recycled view brings its holder
        // back through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.notification_list, null);
            holder = new ViewHolder();
            holder.txt_view = view.findViewById(R.id.txt_view);
            holder.notification = view.findViewById(R.id.notification);
            holder.accept_layout = view.findViewById(R.id.accept_layout);
            holder.reject_layout = view.findViewById(R.id.reject_layout);
            holder.status_layout = view.findViewById(R.id.status_layout);
            holder.check_layout = view.findViewById(R.id.check_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The message is set only when both the list and the text view exist.
        if (rowItems != null && holder.txt_view != null) {
            holder.txt_view.setText(rowItems.get(position).getMessage());
        }
        // Clearing the listener first means the setChecked call below fires no change listener
        // left on a recycled checkbox.
        holder.notification.setOnCheckedChangeListener(null);

        // The tap is taken on the surrounding check layout, not on the checkbox, and the listener
        // receives the bean's flag as it was before the tap.
        holder.check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick.onButtonClick(1, v, rowItems.get(position).getIscheck(), position);
            }
        });

        // Set on every bind, so a recycled checkbox shows this row's state rather than the one it
        // showed before.
        holder.notification.setChecked(rowItems.get(position).getIscheck());
        return view;


    }


    private static class ViewHolder {
        private RelativeLayout check_layout;
        public CheckBox notification;
        public TextView txt_view;
        public LinearLayout accept_layout, reject_layout,status_layout;

    }

}
