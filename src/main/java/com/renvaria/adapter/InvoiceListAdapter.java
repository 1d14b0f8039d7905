/*
 * Binds invoice history beans into RecyclerView rows: the amount, the booking number and a status
 * badge whose style depends on whether the status reads "Pay Now". Two pixel sizes given to the
 * constructor are applied to every row, one to the circle image and one to its frame. A tap on a
 * row's edit icon calls the OnButtonClick listener with code 301 and the row's position.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.beans.InvoiceHistoryBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<InvoiceHistoryBean> mDataset;
    private final OnButtonClick btn_click;
    /**
     * Boxed sizes; the initial 0 is replaced by the constructor's values, which are unboxed when
     * written into layout params during binding.
     */
    private Integer widthofImage = 0, widthImage = 0;

    @Override
    public InvoiceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_invoice_history_layout, parent, false);
        return new ViewHolder(view);
    }

    public InvoiceListAdapter(Context mContext, ArrayList<InvoiceHistoryBean> mDataset, OnButtonClick btn_click,
                              int widthofImage, int widthImage) {
        this.mDataset = mDataset;
        this.mContext = mContext;
        this.btn_click = btn_click;
        this.widthofImage = widthofImage;
        this.widthImage = widthImage;
    }

    /**
     * Sets the view attributes based on the data.
     *
     * @param holder   The ViewHolder for the current row.
     * @param position The position of the current row.
     */
    @Override
    public void onBindViewHolder(InvoiceListAdapter.ViewHolder holder, final int position) {
        //Bind the data to the holder
        holder.txt_amount.setText(mDataset.get(position).getAmount());
        holder.booking_no.setText(mDataset.get(position).getBooking_no());
        // The match ignores case, so "pay now" also gets the white-on-rounded style; any other
        // status, empty included, gets the yellow badge with black text. The status must not be
        // null, because equalsIgnoreCase is called on it.
        if(mDataset.get(position).getStatus().equalsIgnoreCase("Pay Now")){
            holder.txt_mode.setBackgroundResource(R.drawable.text_round_corner);
            holder.txt_mode.setTextColor(Color.WHITE);
            holder.txt_mode.setText(mDataset.get(position).getStatus());

        }else {
            holder.txt_mode.setBackgroundResource(R.drawable.text_yellow_round_corner);
            holder.txt_mode.setTextColor(Color.BLACK);
            holder.txt_mode.setText(mDataset.get(position).getStatus());

        }
        System.out.print("widthofImage"+widthofImage+widthImage);

        // widthImage is used for both sides, so the circle image is always square.
        holder.imageViewCircle.getLayoutParams().height = widthImage;
        holder.imageViewCircle.getLayoutParams().width = widthImage;
        // Writing straight into the existing LayoutParams does not trigger a new layout pass, so
        // requestLayout is needed for the size to take effect.
        holder.imageViewCircle.requestLayout();
        // The frame gets its own size, widthofImage, separate from the inner image's widthImage.
        holder.imageViewCircleFrame.getLayoutParams().height = widthofImage;
        holder.imageViewCircleFrame.getLayoutParams().width = widthofImage;
        holder.imageViewCircleFrame.requestLayout();
        holder.edit_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position goes in the third argument and 0 in the fourth. It is the
                // position captured when this row was bound.
                btn_click.onButtonClick(301, view, position, 0);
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
        public ImageView edit_item,imageViewCircle,imageViewCircleFrame;
        public TextView txt_amount, booking_no,txt_mode;


        public ViewHolder(View itemView) {
            super(itemView);

            txt_amount = itemView.findViewById(R.id.txt_amount);
            booking_no = itemView.findViewById(R.id.booking_no);
            txt_mode = itemView.findViewById(R.id.txt_mode);
            edit_item = itemView.findViewById(R.id.edit_item);
            imageViewCircle = itemView.findViewById(R.id.imageViewCircle);
            imageViewCircleFrame = itemView.findViewById(R.id.imageViewCircleFrame);
        }
    }


}
