package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.beans.InvoiceRateBean;
import com.renvaria.listeners.DynamicHeight;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

/**
 * RecyclerView version of the rate list. After each row is laid out, it reports that row's height
 * to DynamicHeight.
 */
public class InvoiceRatelistAdapter extends RecyclerView.Adapter<InvoiceRatelistAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<InvoiceRateBean> mDataset;
    private final OnButtonClick btn_click;
    private final DynamicHeight dynamicHeight;

    @Override
    public InvoiceRatelistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_ratelist_layout, parent, false);
        return new ViewHolder(view);
    }

    public InvoiceRatelistAdapter(Context mContext, ArrayList<InvoiceRateBean> mDataset, OnButtonClick btn_click,DynamicHeight dynamicHeight) {
        this.mDataset = mDataset;
        this.mContext = mContext;
        this.btn_click = btn_click;
        this.dynamicHeight = dynamicHeight;
    }

    /**
     * Sets the view attributes based on the data.
     *
     * @param holder   The ViewHolder for the current row.
     * @param position The position of the current row.
     */
    @Override
    public void onBindViewHolder(InvoiceRatelistAdapter.ViewHolder holder, final int position) {
        //Bind the data to the holder
        holder.txt_packageaddress.setText(mDataset.get(position).getParticulars());
        holder.txt_rate.setText(mDataset.get(position).getRate());
        holder.txt_total.setText(mDataset.get(position).getTotal());

        // Even positions get gray_dark and odd positions white, the reverse of
        // InvoiceRateNormalList.
        if (position % 2 == 0) {
            holder.row_invoice.setBackgroundColor(mContext.getResources().getColor(R.color.gray_dark));
        } else {
            holder.row_invoice.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // Report the row height once it has been laid out
        holder.row_invoice.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the read until after layout. Read directly in onBindViewHolder,
                // the height would still be 0.
                int height = holder.row_invoice.getHeight();
                // Reports the position captured at bind time together with the measured height in
                // pixels.
                dynamicHeight.HeightChange(position,height);
            }
        });
    }

    /**
     * @return The total number of rows in the list.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Stores and recycles views as they are scrolled off screen.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_packageaddress, txt_rate, txt_total;
        private final RelativeLayout row_invoice;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_packageaddress = itemView.findViewById(R.id.txt_packageaddress);
            txt_rate = itemView.findViewById(R.id.txt_rate);
            txt_total = itemView.findViewById(R.id.txt_total);
            row_invoice=itemView.findViewById(R.id.row_invoice);
        }
    }


}
