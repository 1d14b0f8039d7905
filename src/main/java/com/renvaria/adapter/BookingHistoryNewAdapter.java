/*
 * A RecyclerView adapter that shows BookingHistoryBean items in booking_history_newlist rows. Each
 * row gets a booking number, date, passenger, run type and a rating icon. The row's status, given
 * either as a name or as a numeric code, decides which of the driver, status and action
 * sub-layouts are shown and which action buttons inside them can be used. On every bind, five
 * views get click listeners that pass a fixed action code (1 to 5) and the row position to the
 * OnButtonClick given to the constructor. That listener decides what each code does.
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

public class BookingHistoryNewAdapter extends RecyclerView.Adapter<BookingHistoryNewAdapter.ViewHolder> 
{
     /**
      * This is the caller's own list, not a copy. Row positions passed to the click callback index
      * into it.
      */
     private final ArrayList<BookingHistoryBean> mDataset;
     private final Context mContext;
     private final OnButtonClick btn_click;
     // Provide a reference to the views for each data item
     
     public class ViewHolder extends RecyclerView.ViewHolder 
     {
           public TextView txt_passengername;
           public TextView txt_bookingid;
           public TextView txt_date;
           public TextView txt_runtype;
           
           public TextView txt_status;
           /**
            * rate_ride shows whether the booking was already reviewed.
            */
           public ImageView status_img, rate_ride;
           private final LinearLayout  driver_layout;
           private final LinearLayout action_layout;
           private final LinearLayout status_layout;
           private final LinearLayout booking_list_main_layout;
           /**
            * Action buttons whose visibility the status sets. When tapped, rating, reject and edit
            * report codes 2, 3 and 4.
            */
           private final LinearLayout reject_layout, edit_layout, rating_layout;
           /**
            * Bound to the track_cab view. Tapping it reports code 5.
            */
           private final ImageView locateCab;
 		
           public ViewHolder(View v) 
           {
                 super(v);
                 txt_passengername = v.findViewById(R.id.txt_passengername);
                 txt_bookingid = v.findViewById(R.id.txt_bookingid);
                 txt_date = v.findViewById(R.id.txt_date);
                 txt_runtype = v.findViewById(R.id.txt_runtype);
                 txt_status = v.findViewById(R.id.txt_status);
                 action_layout=v.findViewById(R.id.action_layout);
                 rate_ride = v.findViewById(R.id.rate_ride);
                 status_img = v.findViewById(R.id.status_img);
                 driver_layout = v.findViewById(R.id.driver_layout);
                 status_layout = v.findViewById(R.id.status_layout);
                 booking_list_main_layout = v.findViewById(R.id.booking_list_main_layout);
                 reject_layout = v.findViewById(R.id.reject_layout);
                 edit_layout = v.findViewById(R.id.edit_layout);
                 rating_layout = v.findViewById(R.id.rating_layout);
                 locateCab = v.findViewById(R.id.track_cab);

                 
           }
     }

     // Provide a suitable constructor (depends on the kind of dataset)
     public BookingHistoryNewAdapter(Context context, ArrayList<BookingHistoryBean> myDataset, OnButtonClick click)
     {
           mDataset = myDataset;
           mContext = context;
           btn_click = click;
     }

     // Create new views (invoked by the layout manager)
     @Override
     public BookingHistoryNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) 
     {
           // create a new view
           View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_history_newlist, parent, false);
           return new ViewHolder(v);
     }

     // Replace the contents of a view (invoked by the layout manager)
     @Override
     public void onBindViewHolder(ViewHolder holder, final int position) 
     {
     	// The booking number is read with getBookingNo here.
     	holder.txt_bookingid.setText(mDataset.get(position).getBookingNo());
     	holder.txt_date.setText(mDataset.get(position).getCabRequiredOn());
     	holder.txt_passengername.setText(mDataset.get(position).getPassenger());
     	holder.txt_runtype.setText(mDataset.get(position).getRun());
     	// Even positions get a transparent background and odd positions #3C4669, so neighboring
     	// rows can be told apart.
     	if(position % 2 == 0)
     	{
     			holder.booking_list_main_layout.setBackgroundColor(Color.parseColor("#00000000"));
		}
		else
		{
				holder.booking_list_main_layout.setBackgroundColor(Color.parseColor("#3C4669"));
		}
		
		// An IsReviewed value of "0" (not yet rated) draws icon_rating. Any other value draws icon_ratedone.
		if(mDataset.get(position).getIsReviewed().equalsIgnoreCase("0"))
		{
			holder.rate_ride.setBackgroundResource(R.drawable.icon_rating);
		}
		else
		{
			holder.rate_ride.setBackgroundResource(R.drawable.icon_ratedone);
		}
		
     	// Each status is accepted by name, ignoring case, or by numeric string: No Show or 9,
     	// Dispatched or 2, Cancelled or 4, Void or 5, Pending or 0. Close is accepted only by
     	// name. A status matching none of these leaves a recycled row's earlier visibility and
     	// icon unchanged.
     	if (mDataset.get(position).getStatus().equalsIgnoreCase("No Show") || mDataset.get(position).getStatus().equalsIgnoreCase("9")) 
     	{
                holder.driver_layout.setVisibility(View.GONE);
                holder.status_layout.setVisibility(View.VISIBLE);
                holder.status_img.setBackgroundResource(R.drawable.icon_cancelled);
                holder.txt_status.setText(mDataset.get(position).getStatus());
                // For No Show, Cancelled and Void the whole action layout is removed, so no action
                // button is reachable.
                holder.action_layout.setVisibility(View.GONE);
     	}
        else if( mDataset.get(position).getStatus().equalsIgnoreCase("Dispatched") || mDataset.get(position).getStatus().equalsIgnoreCase("2"))
        {
        	 holder.driver_layout.setVisibility(View.VISIBLE);
        	 holder.status_layout.setVisibility(View.VISIBLE);
        	 holder.status_img.setBackgroundResource(R.drawable.icon_dispatched);
        	 holder.txt_status.setText(mDataset.get(position).getStatus());
        	 holder.action_layout.setVisibility(View.VISIBLE);
        	 holder.reject_layout.setVisibility(View.VISIBLE);
        	 // INVISIBLE, unlike GONE, keeps the view's space, so the remaining reject button does
        	 // not move within the action row.
        	 holder.rating_layout.setVisibility(View.INVISIBLE);
        	 holder.edit_layout.setVisibility(View.INVISIBLE);
        }
        else if(mDataset.get(position).getStatus().equalsIgnoreCase("Cancelled") || mDataset.get(position).getStatus().equalsIgnoreCase("4"))
        {
                holder.driver_layout.setVisibility(View.GONE);
                holder.status_layout.setVisibility(View.VISIBLE);
                holder.status_img.setBackgroundResource(R.drawable.icon_cancelled);
                holder.txt_status.setText(mDataset.get(position).getStatus());
                holder.action_layout.setVisibility(View.GONE);
                
        }
        else if(mDataset.get(position).getStatus().equalsIgnoreCase("Void") || mDataset.get(position).getStatus().equalsIgnoreCase("5") )
        {
        	holder.driver_layout.setVisibility(View.GONE);
            holder.status_img.setBackgroundResource(R.drawable.icon_void);
            holder.status_layout.setVisibility(View.VISIBLE);
            holder.txt_status.setText(mDataset.get(position).getStatus());
            holder.action_layout.setVisibility(View.GONE);
            
        }
        else if( mDataset.get(position).getStatus().equalsIgnoreCase("Pending") || mDataset.get(position).getStatus().equalsIgnoreCase("0"))
        {
        	holder.driver_layout.setVisibility(View.GONE);
            holder.status_img.setBackgroundResource(R.drawable.icon_not_confirmed);
            holder.status_layout.setVisibility(View.VISIBLE);
            // Pending is the only status that allows both reject and edit, while rating stays
            // hidden.
            holder.reject_layout.setVisibility(View.VISIBLE);
            holder.rating_layout.setVisibility(View.INVISIBLE);
            holder.edit_layout.setVisibility(View.VISIBLE);
            holder.txt_status.setText(mDataset.get(position).getStatus());
            holder.action_layout.setVisibility(View.VISIBLE);
        }
        else if(mDataset.get(position).getStatus().equalsIgnoreCase("Close"))
    	{
    		  // For Close, the later INVISIBLE calls replace the GONE calls just before them.
    		  // Reject and edit therefore end up INVISIBLE, keeping their space, and rating is the
    		  // only usable action. The status layout's visibility is not set here.
    		  holder.driver_layout.setVisibility(View.VISIBLE);
    		  holder.action_layout.setVisibility(View.VISIBLE);
    		  holder.status_img.setBackgroundResource(R.drawable.icon_confirm);
    		  holder.txt_status.setText(mDataset.get(position).getStatus());
    		  holder.reject_layout.setVisibility(View.GONE);
    		  holder.edit_layout.setVisibility(View.GONE);
    		  holder.reject_layout.setVisibility(View.INVISIBLE);
    		  holder.rating_layout.setVisibility(View.VISIBLE);
    		  holder.edit_layout.setVisibility(View.INVISIBLE);
    	}
        
        // The listeners are set again on every bind and replace the ones a recycled view had. Each
        // click therefore reports the position captured at this bind: 1 driver, 2 rating, 3
        // reject, 4 edit, 5 locate cab.
        holder.driver_layout.setOnClickListener(new View.OnClickListener() 
        {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) 
			{
				// The third argument is always null in this adapter. The listener receives only
				// the code, the view and the position.
				btn_click.onButtonClick(1, v, null, position);
			}
		});
        
        holder.rating_layout.setOnClickListener(new View.OnClickListener() 
        {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) 
			{
				btn_click.onButtonClick(2, v, null, position);
			}
		});
        
        holder.reject_layout.setOnClickListener(new View.OnClickListener() 
        {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) 
			{
				btn_click.onButtonClick(3, v, null, position);
			}
		});
        
        holder.edit_layout.setOnClickListener(new View.OnClickListener() 
        {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) 
			{
				btn_click.onButtonClick(4, v, null, position);
			}
		});
        
        holder.locateCab.setOnClickListener(new View.OnClickListener()
		{
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v)
			{
				btn_click.onButtonClick(5, v, null, position);
			}
		});
        
        

     }

     // Return the size of your dataset (invoked by the layout manager)
     @Override
     public int getItemCount() 
     {
           // The count is the shared list's size at the moment RecyclerView asks for it.
           return mDataset.size();
     }

}
