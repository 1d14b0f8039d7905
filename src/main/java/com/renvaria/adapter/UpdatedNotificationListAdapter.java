/*
 * Shows notification messages in a RecyclerView, striping rows by position. Taps on each row's two
 * controls go to the caller's OnButtonClick with an action code and the row position. The dataset
 * is the caller's list held by reference, so the caller changes it and then notifies the adapter.
 * The selection flag and selection array are only stored here, for the caller to read and write.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.beans.NotificationBean;
import com.renvaria.beans.NotificationUpdatedBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class UpdatedNotificationListAdapter extends RecyclerView.Adapter<UpdatedNotificationListAdapter.ViewHolder> {
    /**
     * Held without copying; getItemCount and onBindViewHolder read it live.
     */
    private final ArrayList<NotificationUpdatedBean> mDataset;
    private final Context mContext;
    private final OnButtonClick btn_click;
    private NotificationBean bean;
    private final int count = 0;
    private ArrayList<NotificationBean> selectedItems;
    private boolean isSelected = false;

    public UpdatedNotificationListAdapter(Context context, ArrayList<NotificationUpdatedBean> myDataset, OnButtonClick onButtonClick) {

        this.mDataset = myDataset;
        this.mContext = context;
        this.btn_click = onButtonClick;
    }

    @Override
    public UpdatedNotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.updatednotification_newlist, parent, false);

        return new UpdatedNotificationListAdapter.ViewHolder(view);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * getSelectedIds hands out this live instance, so callers mark selections directly in it.
     */
    private final SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Returns a NotificationUpdatedBean typed as Object; callers must cast it.
     */
    public Object getItem(int i) {
        return mDataset.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final UpdatedNotificationListAdapter.ViewHolder holder, final int position) {
        // - set item views based on your views and data model

        holder.txt_msg.setText(mDataset.get(position).getMessage());
        // Even rows get a fully transparent background and odd rows a solid colour, so positions
        // 0, 2 and 4 look alike while 1, 3 and 5 stand out.
        if (position % 2 == 0) {
            holder.notification_item_layout.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            holder.notification_item_layout.setBackgroundColor(Color.parseColor("#3C4669"));
        }
        // position is fixed at bind time, so it stays correct only while items are not moved or
        // removed without the rows being bound again.
        holder.layout_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 102 for the cancel control, with the position as the third argument and 0
                // as the fourth.
                btn_click.onButtonClick(102, v, position, 0);
            }
        });
        holder.layout_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 103 for the view control, with the same argument layout as the cancel tap.
                btn_click.onButtonClick(103, v, position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read live from the caller's list, so changes to it show only after the caller notifies
        // the adapter.
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_msg;
        public LinearLayout layout_cancle, layout_view, notification_item_layout;


        /**
         * Looks up each view once per inflated row, so binding only sets text, colour and
         * listeners.
         */
        public ViewHolder(View v) {
            super(v);
            txt_msg = v.findViewById(R.id.txt_msg);
            layout_cancle = v.findViewById(R.id.layout_cancle);
            layout_view = v.findViewById(R.id.layout_view);
            notification_item_layout = v.findViewById(R.id.notification_item_layout);

        }
    }
}
