/*
 * Binds a list of NotificationBean items to RecyclerView rows, each showing the message in a
 * checkbox and either an accept/reject area or a text view, depending on the item's status. The
 * host supplies the list and an OnButtonClick callback. Every row control reports through that
 * callback with an integer code, the view, the row position and an extra value. Checkbox taps also
 * write the checked state into the bean and record the position in a SparseBooleanArray, which
 * callers read with getSelectedIds or getSelectedCount and reset with removeSelection.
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

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
    private final OnButtonClick btn_click;
    /**
     * Scratch reference used by the checkbox listeners; it holds whichever bean was last tapped.
     */
    private NotificationBean bean;
    /**
     * The caller's own list object, so remove and removeall edit the caller's list, and bean
     * changes made on tap are visible to the caller.
     */
    private ArrayList<NotificationBean> mDataset;
    private Context mContext;
    private int count = 0;
    private boolean isSelected = false;
    private ArrayList<NotificationBean> selectedItems;
    /**
     * Positions of checked rows. Only true values are ever stored, because unchecking deletes the
     * key, so size() equals the number of selected positions. Keys are positions, and the remove
     * methods do not shift them.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    // Provide a suitable constructor (depends on the kind of dataset)
    public NotificationListAdapter(Context context, ArrayList<NotificationBean> myDataset, OnButtonClick onButtonClick) {
        mDataset = myDataset;
        mContext = context;
        btn_click = onButtonClick;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list, parent, false);

        return new ViewHolder(v);
    }

    /**
     * An absent key reads as false, so an unselected position becomes selected and a selected one
     * is dropped.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Swaps in a new empty array rather than clearing the old one, so an array obtained earlier
     * from getSelectedIds keeps its old contents.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public void toggleSelectionAll() {
        selectViewall();
    }

    /**
     * With 5 items this stores keys 0 to 4, and getSelectedCount then returns 5. It only adds keys
     * and does not touch the beans' select status, which is what the checkboxes show when bound.
     */
    public void selectViewall() {
        for (int i = 0; i < mDataset.size(); i++) {
            mSelectedItemsIds.put(i, true);
        }

        notifyDataSetChanged();
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, so changes made through it alter the adapter's selection.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public Object getItem(int i) {
        return mDataset.get(i);
    }

    /**
     * Later items shift down one index; selection keys stay as they are.
     */
    public void remove(int i) {
        mDataset.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Uses ArrayList.remove, which drops the first element equal to item. If nothing matches, the
     * list is unchanged but rows still refresh.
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

        // The bean's select status, not the selection array, decides whether a recycled row's
        // checkbox shows as checked.
        holder.notification.setText(mDataset.get(position).getMessage());
        holder.notification.setChecked(mDataset.get(position).getSelectstatus());

        // Status "1" shows the accept/reject area and hides txt_view; any other status does the
        // reverse. A null status throws here.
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
                // A CheckBox toggles before its click listener runs, so isChecked() is already the
                // new state.
                if (holder.notification.isChecked()) {
                    bean = mDataset.get(position);
                    bean.setSelectstatus(true);
                    mDataset.set(position, bean);
                    // The callback fires before selectView, so during it getSelectedIds does not
                    // yet reflect this tap. The last argument is 1 when checked and 2 when
                    // unchecked.
                    btn_click.onButtonClick(201, v, position, 1);
                    selectView(position, true);

                } else {
                    bean = mDataset.get(position);
                    bean.setSelectstatus(false);
                    mDataset.set(position, bean);
                    btn_click.onButtonClick(201, v, position, 2);
                    selectView(position, false);
                }

            }
        });


        holder.txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_click.onButtonClick(401, v, position, 0);

            }
        });

        // Reject and accept send codes 102 and 103 with extra value 0. They can only be tapped
        // while status_layout is visible.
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
     * Ids are plain positions, so they change whenever items are removed.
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
