/*
 * Binds invoice beans into RecyclerView rows showing a paid or unpaid label, the date, the branch
 * name, the run type and the net amount. The label and its colour come only from the paid flag. A
 * tap anywhere on the row calls the OnButtonClick listener with code 302 and the row's position.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.beans.InvoiceBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class InvoiceListNewAdapter extends RecyclerView.Adapter<InvoiceListNewAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<InvoiceBean> mDataset;
    private final OnButtonClick btn_click;
    private Integer widthofImage = 0, widthImage = 0;

    @Override
    public InvoiceListNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_history_listnew, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only the context, data and listener are set here; the two size fields keep their initial 0.
     */
    public InvoiceListNewAdapter(Context mContext, ArrayList<InvoiceBean> mDataset, OnButtonClick btn_click) {
        this.mDataset = mDataset;
        this.mContext = mContext;
        this.btn_click = btn_click;
    }

    /**
     * Sets the view attributes based on the data.
     *
     * @param holder   The ViewHolder for the current row.
     * @param position The position of the current row.
     */
    @Override
    public void onBindViewHolder(InvoiceListNewAdapter.ViewHolder holder, final int position) {
        //Bind the data to the holder
        holder.txt_status.setText(mDataset.get(position).getStatus());
        // The status text set just above is always overwritten here, because both branches replace
        // it. Only the paid flag decides the label: "0" gives a red "UnPaid", and any other value,
        // empty included, gives "Paid" in a fixed RGB colour. A null flag would throw.
        if(mDataset.get(position).getIspaid().equalsIgnoreCase("0")) {
            holder.txt_status.setText("UnPaid");
            holder.txt_status.setTextColor(Color.RED);
        }else {
            holder.txt_status.setText("Paid");
            holder.txt_status.setTextColor(Color.rgb(81, 132, 14));
        }
        holder.txt_date.setText(mDataset.get(position).getDate());
        holder.txt_address.setText(mDataset.get(position).getBranchname());
        holder.txt_retuntype.setText(mDataset.get(position).getRuntype());
        holder.txt_price.setText(mDataset.get(position).getNetamount());

        // The listener is put on the whole row layout, so a tap anywhere in the row counts.
        holder.row_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_click.onButtonClick(302, view, position, 0);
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
        public TextView txt_status, txt_date, txt_address, txt_retuntype, txt_price;
        /**
         * Private, yet still reachable from onBindViewHolder, because ViewHolder is nested inside
         * the adapter.
         */
        private final RelativeLayout row_invoice;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_status = itemView.findViewById(R.id.txt_status);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_address = itemView.findViewById(R.id.txt_address);
            txt_retuntype = itemView.findViewById(R.id.txt_retuntype);
            txt_price = itemView.findViewById(R.id.txt_price);
            row_invoice = itemView.findViewById(R.id.row_invoice);
        }
    }


}
