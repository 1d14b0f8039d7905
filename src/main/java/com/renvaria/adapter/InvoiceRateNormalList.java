/*
 * Shows invoice rate lines (particulars, rate and total) in an ArrayAdapter list with alternating
 * row backgrounds. getView inflates a row only when no view is given to recycle and keeps the
 * row's views in a holder stored in the view's tag. The count and the items are read straight from
 * the list passed to the constructor.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.beans.InvoiceRateBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class InvoiceRateNormalList extends ArrayAdapter<InvoiceRateBean> {
    private ViewHolder holder = null;
    private final ArrayList<InvoiceRateBean> mDataset;
    private final OnButtonClick mButtonClick;
    private final Context mContext;
    private String address;
    private final String TAG = InvoiceRateNormalList.class.getSimpleName();

    /**
     * The same list is passed to the superclass and also kept in mDataset, which getCount, getItem
     * and getView read.
     */
    public InvoiceRateNormalList(Context mContext, int resource, ArrayList<InvoiceRateBean> mDataset, OnButtonClick mButtonClick) {
        super(mContext, resource, mDataset);
        this.mDataset = mDataset;
        this.mContext = mContext;
        this.mButtonClick = mButtonClick;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }
    @Override
    public InvoiceRateBean getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Runs only when there is no view to recycle; later calls for this view read the
            // holder back from its tag.
            convertView = inflater.inflate(R.layout.invoice_ratelist_layout, null);
            holder = new ViewHolder();
            holder.txt_packageaddress = convertView.findViewById(R.id.txt_packageaddress);
            holder.txt_rate = convertView.findViewById(R.id.txt_rate);
            holder.txt_total = convertView.findViewById(R.id.txt_total);
            holder.row_invoice=convertView.findViewById(R.id.row_invoice);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Even positions are white and odd ones use the divider colour, so positions 0, 1 and 2
        // give white, divider, white. Both branches set a colour, so a recycled row never keeps
        // the background of the row it showed before.
        if (position % 2 == 0) {
            holder.row_invoice.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.row_invoice.setBackgroundColor(mContext.getResources().getColor(R.color.view_divider_color_2));
        }

        // Text is set on every call, so a recycled row shows only the current bean's values.
        holder.txt_packageaddress.setText(mDataset.get(position).getParticulars());
        holder.txt_rate.setText(mDataset.get(position).getRate());
        holder.txt_total.setText(mDataset.get(position).getTotal());


        return convertView;
    }

    private static class ViewHolder {

        public TextView txt_packageaddress, txt_rate, txt_total;
        private RelativeLayout row_invoice;

    }
}
