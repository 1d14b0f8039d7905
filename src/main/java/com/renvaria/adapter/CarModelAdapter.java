/*
 * An ArrayAdapter that lists AllCorporateBean names, each with a car icon. The row at the stored
 * selection index shows blue_car and every other row shows white_car. Tapping a row's linearlayout
 * sends code 1 and that row's position to the OnButtonClick listener. The filter matches the
 * constraint as a case-insensitive substring of each corporate name, searching the full list the
 * constructor received, and publishResults swaps in the matches. getCount, getItem and getView all
 * read the swapped-in list.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;
import java.util.List;

public class CarModelAdapter extends ArrayAdapter<AllCorporateBean> implements Filterable
{
	/**
	 * The list that is currently shown. It starts as the constructor's list and is replaced by
	 * each filter result.
	 */
	private ArrayList<AllCorporateBean> addressList;
	private final ItemFilter mFilter = new ItemFilter();
	private final OnButtonClick mButtonClick;
	private ViewHolder holder = null;
	private final Context mContext;
	/**
	 * Keeps the constructor's full list as the filter source, so each new search starts from every
	 * item and not from the previous result.
	 */
	private final ArrayList<AllCorporateBean> sortlist;
	int selection = 0;
	private final String TAG = "SelectCorporateAdapter";
	private final int rowSpinerItems;
	private final ArrayList<AllCorporateBean> itemsAll;
	private String address;
    private final ArrayList<AllCorporateBean> suggestions;

	
	public CarModelAdapter(Context context, int textViewResourceId,ArrayList<AllCorporateBean> addressbean,OnButtonClick btn_click)
	{
		super(context, textViewResourceId, addressbean);
		 this.addressList = addressbean;
		 this.sortlist=addressbean;
		this.mContext = context;
		this.mButtonClick = btn_click;
		this.rowSpinerItems =textViewResourceId;
		this.itemsAll = (ArrayList<AllCorporateBean>) addressbean.clone();
		this.suggestions= new ArrayList<AllCorporateBean>();
	}

	
	/**
	 * Only stores the index and does not refresh the list. The icon changes when rows are next
	 * drawn, for example after notifyDataSetChanged.
	 */
	public void setSelection(int pos)
	{
		this.selection=pos;
	}
	
	@Override
	public int getCount() 
	{
		return addressList.size();
	}

	@Override
	public  AllCorporateBean getItem(int i) 
	{
		return addressList.get(i);
	}

	@Override
	public long getItemId(int i) 
	{
		// The ID is just the position in the current filtered list, so one item can have different
		// IDs before and after filtering.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated only when no recycled view is passed in. The holder is stored as
		// the view's tag so reused rows skip findViewById.
		if (convertView == null) 
		{
			convertView = inflater.inflate( R.layout.car_model_layout, null);
			holder = new ViewHolder();
			holder.txt_address = convertView.findViewById(R.id.list_txt);
			holder.linearlayout = convertView.findViewById(R.id.linearlayout);
			holder.carImgView = convertView.findViewById(R.id.car_img_view);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
  		holder.txt_address.setText(addressList.get(position).getCorporateName());
 		// selection is compared with the position in the filtered list, not in the full list.
 		if(selection==position)
		holder.carImgView.setBackgroundResource(R.drawable.blue_car);
		else
		 holder.carImgView.setBackgroundResource(R.drawable.white_car); 
		  
		
 		holder.linearlayout.setOnClickListener(new View.OnClickListener() 
		{
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View clickedView) 
			{
				mButtonClick.onButtonClick(1, clickedView, null, position);
			}
		});

		return convertView;
	}

	@Override
	public Filter getFilter() 
	{
	return mFilter;
	}

	private static class ViewHolder 
	{
	  TextView txt_address;
	  LinearLayout linearlayout;
	  ImageView carImgView;
	}

	private class ItemFilter extends Filter 
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint) 
		{
			FilterResults results = new FilterResults();

			// A null or empty constraint restores the full list.
			if (constraint != null && constraint.length() != 0) 
			{
				// Both the constraint and the names are lowercased, so the constraint "Tra"
				// becomes "tra" and matches the name "Metro Travels".
				constraint = constraint.toString().toLowerCase();
				List<AllCorporateBean> mList = new ArrayList<AllCorporateBean>();
           
				
				for (int i = 0; i < sortlist.size(); i++)
				{
					String data = sortlist.get(i).getCorporateName().toLowerCase();
					if (data.contains(constraint.toString())) 
					{
						mList.add(sortlist.get(i));
					}
				}
				
				results.values = mList;
				results.count = mList.size();
				if(results.count==0)
				{
					mList = new ArrayList<AllCorporateBean>();
					results.values = mList;
					results.count =mList.size();
				}
			} 
			else
			{

				results.values = sortlist;
				results.count = sortlist.size();

			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) 
		{
			if (results.count == 0) 
			{
				// The result replaces the list that getCount and getView read, and the view is
				// then redrawn. The selection index is not adjusted, so it now points into the
				// filtered list.
				addressList = (ArrayList<AllCorporateBean>) results.values; 
				notifyDataSetChanged();
			}
			else 
			{
				addressList = (ArrayList<AllCorporateBean>) results.values; 
				notifyDataSetChanged();
			}
		}
	}
}
