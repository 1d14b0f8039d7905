/*
 * A RecyclerView adapter that shows a list of BookingHistoryBean items, each in a
 * booking_history_list row. The ViewHolder looks up the row's views once. onBindViewHolder then
 * writes the booking ID, date, passenger and model into them, gives alternating rows different
 * backgrounds, and chooses which parts of the row to show from the booking's status text. The
 * adapter keeps the caller's list object, so any change the caller makes to that list shows up in
 * getItemCount and in binding.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.beans.BookingHistoryBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.ViewHolder>

{
     /**
      * This is the same list object the constructor received, not a copy. After the caller changes
      * it, the caller must notify the adapter so rows are rebound.
      */
     private final ArrayList<BookingHistoryBean> mDataset;
     private final  Context mContext;
     private final OnButtonClick btn_click;
     // Provide a reference to the views for each data item
     // Complex data items may need more than one view per item, and
     // you provide access to all the views for a data item in a view holder
     public class ViewHolder extends RecyclerView.ViewHolder {
           /**
            * Holds every view of one row so that binding never searches the view tree again.
            */
           public TextView txt_contactdriver;
           public TextView txt_bookingid;
           public TextView txt_date;
           public TextView txt_time;
           public TextView txt_drivername;
           public TextView txt_carno;
           public TextView txt_pic_address;
           public TextView txt_drop_address;
           public TextView txt_status;
           public ImageView status_img;
           private final LinearLayout driver_layout;
           private final LinearLayout status_layout;
           private final LinearLayout booking_list_main_layout;
 		
           /**
            * Runs once for each inflated row. Each ID must exist in booking_history_list, or the
            * matching field is left null.
            */
           public ViewHolder(View v) 
           {
                 super(v);
                 txt_contactdriver = v.findViewById(R.id.txt_contactdriver);
                 txt_bookingid = v.findViewById(R.id.txt_bookingid);
                 txt_date = v.findViewById(R.id.txt_date);
                 txt_time = v.findViewById(R.id.txt_time);
                 txt_drivername = v.findViewById(R.id.txt_drivername);
                 txt_carno = v.findViewById(R.id.txt_carno);
                 txt_pic_address = v.findViewById(R.id.txt_pic_address);
                 txt_drop_address = v.findViewById(R.id.txt_drop_address);
                 txt_status = v.findViewById(R.id.txt_status);
                 status_img = v.findViewById(R.id.status_img);
                 driver_layout = v.findViewById(R.id.driver_layout);
                 status_layout = v.findViewById(R.id.status_layout);
                 booking_list_main_layout = v.findViewById(R.id.booking_list_main_layout);
                 
           }
     }

     // Provide a suitable constructor (depends on the kind of dataset)
     public BookingHistoryAdapter(Context context, ArrayList<BookingHistoryBean> myDataset, OnButtonClick click) 
     {
           mDataset = myDataset;
           mContext = context;
           btn_click = click;
     }

     // Create new views (invoked by the layout manager)
     @Override
     public BookingHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) 
     {
           // create a new view
           View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_history_list, parent, false);
           // The layout is inflated with attachToRoot false, because RecyclerView adds the row to
           // its parent itself.
           return new ViewHolder(v);
     }

     // Replace the contents of a view (invoked by the layout manager)
     @Override
     public void onBindViewHolder(ViewHolder holder, final int position) 
     {
     	// Each line reads the bean at the same position. The passenger name goes into
     	// txt_drivername and the model into txt_carno.
     	holder.txt_bookingid.setText(mDataset.get(position).getBookingID());
     	holder.txt_date.setText(mDataset.get(position).getCabRequiredOn());
     	holder.txt_drivername.setText(mDataset.get(position).getPassenger());
     	holder.txt_carno.setText(mDataset.get(position).getModel());        
     	// Rows alternate backgrounds: even positions get a fully transparent color (alpha 00) and
     	// odd positions the opaque #3C4669. So position 0 is clear, position 1 is tinted and
     	// position 2 is clear again.
     	if(position % 2 == 0)
     	{
     			holder.booking_list_main_layout.setBackgroundColor(Color.parseColor("#00000000"));
		}
		else
		{
				holder.booking_list_main_layout.setBackgroundColor(Color.parseColor("#3C4669"));
		}
		
     	// Status is matched, ignoring case, against fixed phrases, and the first match wins. For a
     	// status that matches none of them, this method changes no visibility or icon, so a
     	// recycled row keeps what its earlier booking set.
     	if (mDataset.get(position).getStatus().equalsIgnoreCase("Pending for Approval")) 
     	{
                // Every non-confirmed branch hides the driver block and the contact link, shows
                // the status block, and sets a status icon of its own.
                holder.driver_layout.setVisibility(View.GONE);
                holder.status_layout.setVisibility(View.VISIBLE);
                holder.status_img.setBackgroundResource(R.drawable.panding_icon);
                holder.txt_contactdriver.setVisibility(View.GONE);
                holder.txt_status.setText(mDataset.get(position).getStatus());
     	}
           
        else if(mDataset.get(position).getStatus().equalsIgnoreCase("Ride Has Approved"))
        {
            	holder.driver_layout.setVisibility(View.GONE);
            	holder.status_layout.setVisibility(View.VISIBLE);
            	holder.status_img.setBackgroundResource(R.drawable.ride_approved);
            	holder.txt_contactdriver.setVisibility(View.GONE);
            	holder.txt_status.setText(mDataset.get(position).getStatus());
        }

        else if(mDataset.get(position).getStatus().equalsIgnoreCase("Confirmed"))
        {
                // Confirmed is the only status that shows the driver block and the contact link
                // and hides the status block. It sets no status icon because that block is hidden.
                holder.driver_layout.setVisibility(View.VISIBLE);
                holder.status_layout.setVisibility(View.GONE);
                holder.txt_contactdriver.setVisibility(View.VISIBLE);
                holder.txt_status.setText(mDataset.get(position).getStatus());
        }
                
        else if(mDataset.get(position).getStatus().equalsIgnoreCase("Cancelled"))
        {
                holder.driver_layout.setVisibility(View.GONE);
                holder.status_layout.setVisibility(View.VISIBLE);
                holder.status_img.setBackgroundResource(R.drawable.cancel_icon);
                holder.txt_contactdriver.setVisibility(View.GONE);
                holder.txt_status.setText(mDataset.get(position).getStatus());
        }
        else if (mDataset.get(position).getStatus().equalsIgnoreCase("Unassigned")) 
        {
                // The same visibility results as the other non-confirmed branches, only with the
                // calls in a different order.
                holder.txt_contactdriver.setVisibility(View.GONE);
                holder.driver_layout.setVisibility(View.GONE);
                holder.status_img.setBackgroundResource(R.drawable.unasigned_icon);
                holder.status_layout.setVisibility(View.VISIBLE);
                holder.txt_status.setText(mDataset.get(position).getStatus());
        }
        else if (mDataset.get(position).getStatus().equalsIgnoreCase("Invoice Pending")) 
        {
        		holder.driver_layout.setVisibility(View.GONE);
        		holder.status_img.setBackgroundResource(R.drawable.invoice_pending);
        		holder.status_layout.setVisibility(View.VISIBLE);
        		holder.txt_contactdriver.setVisibility(View.GONE);
        		holder.txt_status.setText(mDataset.get(position).getStatus());
        }
     }

     // Return the size of your dataset (invoked by the layout manager)
     @Override
     public int getItemCount() {
           // The row count follows the shared list's current size.
           return mDataset.size();
     }

}
