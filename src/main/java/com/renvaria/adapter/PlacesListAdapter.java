/*
 * Shows saved places as RecyclerView rows, each with a label and an address, and reacts to three
 * taps per row. A row tap parses the place's coordinates, reverse-geocodes them on a worker thread
 * and hands the first Address back to the hosting activity as its result. Edit and delete each
 * open a confirmation dialog first. A confirmed edit passes the bean to the activity. A confirmed
 * delete sends a Volley request built from the stored email and token, and on success removes the
 * bean from the list and redraws. The edit, delete and row-tap paths cast the context to
 * SavedPlacesActivity, so the adapter has to be built with that activity.
 */
package com.renvaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.Utils.AppLogger;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.CustomDialog;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.aaveg.SavedPlacesActivity;
import com.renvaria.apis.DeleteAddressRequest;
import com.renvaria.apis.VolleyNetworkRequest;
import com.renvaria.beans.SavedPlacesBean;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacesListAdapter extends RecyclerView.Adapter<PlacesListAdapter.RouteListViewHolder> {
    /**
     * Held by reference, so a successful delete removes the bean from the caller's own list too.
     */
    private final ArrayList<SavedPlacesBean> data;
    private final Context context;
    private final Geocoder geocoder;
    /**
     * Read only when deleting, for the EMAIL and KEY values sent in the request URL.
     */
    private final SharedPreferencesUtility appSp;

    public PlacesListAdapter(Context context, ArrayList<SavedPlacesBean> places) {
        this.context = context;
        this.data = places;
        appSp = new SharedPreferencesUtility(this.context);
        // Built once and shared by every row tap; getFromLocation runs on the worker thread that
        // getAddress starts.
        geocoder = new Geocoder(this.context);
    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class RouteListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        TextView label, address;
        ImageView image;
        Button deleteBtn, editBtn;

        /**
         * The inflated row must contain all six ids looked up here; a missing id leaves its field
         * null and fails on first use in onBindViewHolder.
         */
        public RouteListViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.name);
            address = view.findViewById(R.id.tv_address);
            image = view.findViewById(R.id.iv_image);
            rowLayout = view.findViewById(R.id.row_layout);
            editBtn = view.findViewById(R.id.edit_btn);
            deleteBtn = view.findViewById(R.id.delete_btn);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RouteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_custom_layout, parent, false);
        return new RouteListViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RouteListViewHolder holder, final int position) {

        // The click listeners below capture this bean and this bind-time position; they stay
        // correct only until the list changes and the rows are bound again.
        final SavedPlacesBean place = data.get(position);

        // Concatenating with "" turns a null label or address into the text "null" instead of
        // passing null to setText.
        holder.label.setText(place.getLabel() + "");
        holder.address.setText(place.getAddress() + "");

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLat and getLng must parse as doubles; a null gives NullPointerException and
                // bad text gives NumberFormatException, both thrown inside this click handler.
                LatLng location = new LatLng(Double.parseDouble(place.getLat()), Double.parseDouble(place.getLng()));
                getAddress(location);
            }
        });

        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAlert(position);
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlert(position);
            }
        });
    }

    /**
     * Asks for confirmation, then on Yes checks the network and starts the delete with the stored
     * email and token, each defaulting to "" when not stored.
     */
    private void deleteAlert(final int pos) {
        final CustomDialog alertCustomDialog;
        TextView headText, bodyText, yesBtn, noBtn;
        alertCustomDialog = new CustomDialog(context, R.layout.custom_alert_dialog);
        // Not cancelable, so the user has to close the dialog with one of its two buttons.
        alertCustomDialog.setCancelable(false);
        headText = alertCustomDialog.findViewById(R.id.tv_alert_head);
        bodyText = alertCustomDialog.findViewById(R.id.tv_alert_body);
        yesBtn = alertCustomDialog.findViewById(R.id.tv_yes_btn);
        noBtn = alertCustomDialog.findViewById(R.id.tv_no_btn);

        headText.setText("Delete Address!");
        bodyText.setText("Are you sure to delete this address?");

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertCustomDialog.dismiss();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isNetworkAvailable(context)) {
                    String uEmail = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                    String uToken = appSp.getString(SharedPreferenceKeys.KEY, "");
                    deleteAddress(uEmail, uToken, pos);
                } else {
                    Utility.showToast(Constants.NET_ERROR, context);
                }
                // Dismissed in both branches, so a missing network also closes the dialog after
                // the toast.
                alertCustomDialog.dismiss();
            }
        });

        alertCustomDialog.show();
    }

    /**
     * Same confirmation pattern as deleteAlert, but on Yes the bean at pos goes to the activity's
     * editAddress and nothing is sent from here.
     */
    private void editAlert(final int pos) {
        final CustomDialog alertCustomDialog;
        TextView headText, bodyText, yesBtn, noBtn;
        alertCustomDialog = new CustomDialog(context, R.layout.custom_alert_dialog);
        alertCustomDialog.setCancelable(false);
        headText = alertCustomDialog.findViewById(R.id.tv_alert_head);
        bodyText = alertCustomDialog.findViewById(R.id.tv_alert_body);
        yesBtn = alertCustomDialog.findViewById(R.id.tv_yes_btn);
        noBtn = alertCustomDialog.findViewById(R.id.tv_no_btn);

        headText.setText("Edit Address!");
        bodyText.setText("Are you sure to edit this address?");

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertCustomDialog.dismiss();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isNetworkAvailable(context)) {
                    ((SavedPlacesActivity) context).editAddress(data.get(pos));
                } else {
                    Utility.showToast(Constants.NET_ERROR, context);
                }
                alertCustomDialog.dismiss();
            }
        });

        alertCustomDialog.show();
    }

    /**
     * Shows the activity's progress dialog, builds the request body and a URL that names the bean
     * at pos, and queues the request; the two listeners below hide the progress dialog again.
     */
    private void deleteAddress(String userEmail, String userToken, final int pos) {

        ((SavedPlacesActivity) context).showProgressDialog();

        JSONObject bodyObj = DeleteAddressRequest.createInput();
        AppLogger.e("SOSAlert", "" + bodyObj);

        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                AppLogger.e("SOSAlert", "BSResponse: " + jsonObject);

                // The progress dialog is hidden after this try/catch, so a reply missing "bStatus"
                // or "sMessage" still clears it.
                try {
                    if (jsonObject.getBoolean("bStatus")) {
                        Utility.showToast(jsonObject.getString("sMessage"), context);
                        // Removes by value: List.remove(Object) drops the first element equal to
                        // the bean at pos, not necessarily index pos if equals treats two beans
                        // alike.
                        data.remove(data.get(pos));
                        // A full refresh rebinds every row, so each row's listeners pick up its
                        // new position after the removal.
                        notifyDataSetChanged();
                    } else {
                        Utility.showToast(jsonObject.getString("sMessage"), context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ((SavedPlacesActivity) context).hideProgressDialog();
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((SavedPlacesActivity) context).hideProgressDialog();

                // Volley leaves networkResponse null when no HTTP reply arrived, as on a timeout,
                // so only a ServerError with a response has a body to decode.
                NetworkResponse response = volleyError.networkResponse;

                if (volleyError instanceof ServerError && response != null) {

                    try {
                        // The charset comes from the Content-Type header, falling back to "utf-8"
                        // when the header names none.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        JSONObject object = new JSONObject(res);
                        // getString throws JSONException when the body has no "message" key, which
                        // skips the log line and lands in the catch below.
                        object.getString("message");
                        AppLogger.e("Error: ", "" + object);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

            }
        };

        String url = Data.WEB_HOST + Data.REMOVE_ADDRESS + "user=" + Uri.encode(userEmail) + "&token=" + Uri.encode(userToken) + "&ID=" + data.get(pos).getID();
        DeleteAddressRequest deleteRequest = new DeleteAddressRequest(bodyObj, url, response, error);

        // Volley delivers both listeners on the main thread, so they can touch the views and the
        // list directly.
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(deleteRequest);
    }

    /**
     * Reverse-geocodes the tapped place on a thread of its own, as the lookup blocks on the network,
     * and handles what it finds on the main thread. The first match goes back to the calling
     * activity as the "address" extra with RESULT_OK, and the activity then finishes.
     */
    private void getAddress(final LatLng latLng) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    // At most one result is asked for; an exception here, such as an IOException
                    // when the geocoding service cannot be reached, leaves found null and is
                    // treated as no match.
                    found = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Copied into a final local so the UI-thread Runnable can capture the result.
                final List<Address> addresses = found;
                ((SavedPlacesActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            // A null first entry ends the tap silently, with neither a result nor
                            // a toast.
                            if (address != null) {
                                Intent intent = new Intent();
                                // Address is Parcelable, so it can travel as an Intent extra to
                                // the activity that receives the result.
                                intent.putExtra("address", address);
                                ((SavedPlacesActivity) context).setResult(Activity.RESULT_OK, intent);
                                ((SavedPlacesActivity) context).finish();
                            }
                        } else {
                            Utility.showToast("Please select valid address", context);
                        }
                    }
                });
            }
        }).start();

    }
}
