/*
 * Renders an array of JSON place objects, putting each object's "description" string into the
 * list_txt view of the given row layout. getView reuses rows through a tag-held holder, and
 * tapping the text only logs that description. Any failure while building a row, such as a missing
 * key, is caught and printed, and the row is still returned.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.Utils.MyDebug;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAdapter extends ArrayAdapter<JSONObject> {

    private final int textViewResourceId;
    /**
     * The same array passed to the superclass; getCount reads its length directly.
     */
    private final JSONObject[] data;
    private final Context context;
    private final String TAG = "PlaceAdapter";

    public PlaceAdapter(Context context, int textViewResourceId, JSONObject[] objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.data = objects;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            Viewholder holder = null;
            if (convertView == null) {
                holder = new Viewholder();
                // Inflated against the parent without attaching, so the row receives the parent's
                // layout parameters.
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(textViewResourceId, parent, false);
                holder.list_txt = convertView.findViewById(R.id.list_txt);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            // getString throws JSONException when "description" is absent. That skips the listener
            // setup and leaves a recycled row showing its earlier text.
            holder.list_txt.setText(data[position].getString("description"));
            holder.list_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The listener reads data[position] again on each tap.
                        MyDebug.setLogE(TAG, "this is list address" + data[position].getString("description"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class Viewholder {
        TextView list_txt;
    }

}
