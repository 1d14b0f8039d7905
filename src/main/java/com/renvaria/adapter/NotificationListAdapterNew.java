/*
 * Shows NotificationBean items in RecyclerView rows inflated from notification_list: a checkbox
 * carrying the message, plus either an accept/reject area or a text view chosen by the bean's
 * status. Row controls report through the supplied OnButtonClick with a code, the view, the row
 * position and an extra value. Ticking or unticking a checkbox updates the bean's select flag and
 * user-remove value. It then adds or drops the position in a SparseBooleanArray that callers query
 * and reset through the selection methods. The list is the caller's own object, and the removal
 * methods edit it and redraw every row.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.beans.NotificationBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class NotificationListAdapterNew extends RecyclerView.Adapter<NotificationListAdapterNew.ViewHolder> {
    private final OnButtonClick btn_click;
    /**
     * Reused by both checkbox branches to hold the bean being updated; no later code reads it.
     */
    private NotificationBean bean;
    private ArrayList<NotificationBean> mDataset;
    private Context mContext;
    private int count = 0;
    private boolean isSelected = false;
    private ArrayList<NotificationBean> selectedItems;
    /**
     * Holds only true values keyed by adapter position; unselecting deletes the key, so size() is
     * the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    // Provide a suitable constructor (depends on the kind of dataset)
    public NotificationListAdapterNew(Context context, ArrayList<NotificationBean> myDataset, OnButtonClick onButtonClick) {
        mDataset = myDataset;
        mContext = context;
        btn_click = onButtonClick;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NotificationListAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list, parent, false);

        return new ViewHolder(v);
    }

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so toggling an unselected
        // position adds it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * A fresh array replaces the old one, so a reference taken earlier from getSelectedIds no
     * longer tracks the adapter.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Each call redraws all rows with notifyDataSetChanged, which also re-attaches every row's
     * listeners.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, true);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public void toggleSelectionAll() {
        selectViewall();
    }

    /**
     * Puts true for indexes 0 to size-1; with 3 items the count becomes 3. Keys already stored
     * beyond the current size stay. Bean select flags are not changed.
     */
    public void selectViewall() {
        for (int i = 0; i < mDataset.size(); i++) {
            mSelectedItemsIds.put(i, true);
        }

        notifyDataSetChanged();
    }


    /**
     * Counts stored keys, which holds only because false is never stored.
     */
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public Object getItem(int i) {
        return mDataset.get(i);
    }

    /**
     * Later items move down one index, while selection keys keep their old positions.
     */
    public void remove(int i) {
        mDataset.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Matching follows NotificationBean.equals; with no match the list is unchanged but rows still
     * refresh.
     */
    public void remove(NotificationBean item) {
        mDataset.remove(item);
        notifyDataSetChanged();
    }

    public void removeall() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.notification.setText(mDataset.get(position).getMessage());
        // The checked state comes from the bean, so a recycled row shows the bean's select flag,
        // not the selection array.
        holder.notification.setChecked(mDataset.get(position).getSelectstatus());

        // Only status "1" shows the accept/reject area; every other value shows txt_view. A null
        // status throws.
        if (mDataset.get(position).getStatus().equalsIgnoreCase("1")) {
            holder.status_layout.setVisibility(View.VISIBLE);
            holder.txt_view.setVisibility(View.GONE);
        } else {
            holder.status_layout.setVisibility(View.GONE);
            holder.txt_view.setVisibility(View.VISIBLE);
        }

        holder.notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already flipped when onClick runs, so isChecked() gives the
                // state after the tap.
                if (holder.notification.isChecked()) {
                    bean = mDataset.get(position);
                    bean.setSelectstatus(true);
                    // Besides the select flag, the bean gets user-remove value 1 when checked and
                    // 2 when unchecked. These are the same numbers passed as the callback's last
                    // argument.
                    bean.setUserremovenotification(1);
                    mDataset.set(position, bean);
                    // The callback runs before selectView updates the selection, so the host sees
                    // the old selection during the call.
                    btn_click.onButtonClick(201, v, position, 1);
                    selectView(position, true);
                } else {
                    bean = mDataset.get(position);
                    bean.setSelectstatus(false);
                    bean.setUserremovenotification(2);
                    mDataset.set(position, bean);
                    btn_click.onButtonClick(201, v, position, 2);
                    selectView(position, false);
                }

            }
        });


        // txt_view is visible only for statuses other than "1" and sends code 401.
        holder.txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_click.onButtonClick(401, v, position, 0);

            }
        });

        // Reject sends 102 and accept sends 103, each with extra value 0.
        holder.reject_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_click.onButtonClick(102, v, position, 0);
            }
        });

        holder.accept_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_click.onButtonClick(103, v, position, 0);
            }
        });


    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Positions double as ids, so an item's id changes once earlier items are removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_view;

        public CheckBox notification;
        public LinearLayout status_layout, accept_layout, reject_layout;

        public ViewHolder(View v) {
            super(v);
            txt_view = v.findViewById(R.id.txt_view);
            notification = v.findViewById(R.id.notification);


            accept_layout = v.findViewById(R.id.accept_layout);
            reject_layout = v.findViewById(R.id.reject_layout);

            status_layout = v.findViewById(R.id.status_layout);


        }


    }


}
