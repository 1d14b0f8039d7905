/*
 * Shows the details of a booking that has just been made, using values passed in the fragment's
 * arguments. onCreateView inflates or reuses the layout, binds the views in initUI, and copies the
 * arguments into fields in getvalue. getvalue then hands off to setvalue, which fills the text
 * views and loads a saved map image. setListener wires the cancel and submit buttons. Two Handlers
 * take service replies: handlerbookride shows the server message and starts a past pickup address
 * fetch, and handlerpickaddress turns that fetch's reply into the shared Data.pichupaddress list.
 */
package com.renvaria.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SaveImage;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.beans.PickupAddressBean;
import com.renvaria.services.GetPastAddressService;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideConfirmDetailFragment extends Fragment {
    /**
     * Log tag passed to every MyDebug call in this class.
     */
    private final String TAG = "RideConfirmDetailFragment";
    /**
     * Kept across onCreateView calls, so a returning fragment reuses the inflated view instead of
     * inflating it again.
     */
    View rootView = null;
    private Context mContext;
    private Bundle bundle;
    /**
     * Dismissed by both handlers whenever it is not null.
     */
    private ProgressDialog pDialog;
    private LinearLayout booking_details_mainlayout,
            layout_car_provider, layout_car_rental, layout_guestname,
            layout_mobile, layout_gender,
            layout_picktype, layout_carmodel, layout_pickaddress,
            layout_special_ins, layout_pickdate,
            layout_flight, layout_dropaddress,
            layout_paymode, layout_remark,
            layout_ref;
    private SharedPreferencesUtility appSp;

    private TextView txt_title, txt_car_provider, txt_car_rental, txt_name,
            txt_mobile, txt_gender, txt_carmodel, booking_id, distance_txt;


    private Button btn_submit;
    private ImageView imgCancel;
    private TextView txt_picktype, txt_pickaddress, txt_spi,
            txt_pickdate, txt_flightno, txt_dropaddress,
            txt_paymode, txt_remark, txt_refno;

    private CardView card_layout;
    /**
     * Each starts as "", but getvalue overwrites it with Bundle.getString, which returns null when
     * the key is absent.
     */
    private String routeDistance = "", str_car_provider = "", str_car_rental = "",
            str_name = "", str_mobile = "", str_gender = "",
            str_carmodel = "", str_picktype = "", str_pickaddress = "",
            str_spi = "", str_pickdate = "", str_flightno = "",
            str_dropaddress = "", str_paymode = "", str_remark = "",
            str_refno = "", payMode = "";
    private String bookingID = "";
    /**
     * Read with a default of 0, so a missing argument leaves 0 rather than failing.
     */
    private int branch_id, cartype_id, provider_id, gender_value, ReturnTypeID = 0;

    private final String OrderID = "";

    /**
     * Holds the map image loaded from SaveImage.imagePath in setvalue.
     */
    ImageView img_map_screenshot;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Closes any open soft keyboard using this fragment's window token; the 0 flag asks for no
        // special hide behaviour.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity. The submit listener casts it to MainDrawerActivity, so the fragment
        // must be hosted by that activity.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to its old container. It is removed first, because
        // Android throws IllegalStateException when a view that already has a parent is added
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = inflater.inflate(R.layout.show_booking_detail_layout, container,
                        false);
            } catch (InflateException e) {

            }
        }
        appSp = new SharedPreferencesUtility(mContext);
        bundle = getArguments();

        MainDrawerActivity.title.setText("Booking Details");

        // initUI must run before getvalue, because setvalue writes into the views found there.
        // setListener also needs imgCancel and btn_submit from initUI.
        initUI();

        getvalue();


        setListener();


        return rootView;
    }

    /**
     * Looks up every view from rootView. If an exception occurs, it is printed and the fields not
     * yet reached stay null.
     */
    private void initUI() {
        try {


            txt_title =  rootView.findViewById(R.id.txt_title);
            txt_title.setText("Booking Details");
            imgCancel =  rootView.findViewById(R.id.imgCancel);
            // The cancel icon is hidden by default in the layout, so it is shown here.
            imgCancel.setVisibility(View.VISIBLE);

            card_layout = rootView.findViewById(R.id.card_layout);
            btn_submit = rootView.findViewById(R.id.btn_submit);

            booking_details_mainlayout = rootView.findViewById(R.id.booking_details_mainlayout);
            layout_car_provider = rootView.findViewById(R.id.layout_car_provider);
            layout_car_rental = rootView.findViewById(R.id.layout_car_rental);

            layout_guestname = rootView.findViewById(R.id.layout_guestname);
            layout_mobile = rootView.findViewById(R.id.layout_mobile);
            layout_gender = rootView.findViewById(R.id.layout_gender);
            layout_picktype = rootView.findViewById(R.id.layout_picktype);
            layout_carmodel = rootView.findViewById(R.id.layout_carmodel);
            layout_pickaddress = rootView.findViewById(R.id.layout_pickaddress);
            layout_special_ins = rootView.findViewById(R.id.layout_special_ins);
            layout_pickdate = rootView.findViewById(R.id.layout_pickdate);
            layout_flight = rootView.findViewById(R.id.layout_flight);
            layout_dropaddress = rootView.findViewById(R.id.layout_dropaddress);
            layout_paymode = rootView.findViewById(R.id.layout_paymode);
            layout_remark = rootView.findViewById(R.id.layout_remark);
            layout_ref = rootView.findViewById(R.id.layout_ref);

            txt_car_provider = rootView.findViewById(R.id.txt_car_provider);
            txt_car_rental = rootView.findViewById(R.id.txt_car_rental);
            txt_name = rootView.findViewById(R.id.txt_name);
            txt_mobile = rootView.findViewById(R.id.txt_mobile);
            txt_gender = rootView.findViewById(R.id.txt_gender);
            txt_carmodel = rootView.findViewById(R.id.txt_carmodel);
            txt_picktype = rootView.findViewById(R.id.txt_picktype);
            txt_pickaddress = rootView.findViewById(R.id.txt_pickaddress);
            txt_spi = rootView.findViewById(R.id.txt_spi);
            txt_pickdate = rootView.findViewById(R.id.txt_pickdate);
            txt_flightno = rootView.findViewById(R.id.txt_flightno);
            txt_dropaddress = rootView.findViewById(R.id.txt_dropaddress);
            txt_paymode = rootView.findViewById(R.id.txt_paymode);
            txt_remark = rootView.findViewById(R.id.txt_remark);
            txt_refno = rootView.findViewById(R.id.txt_refno);
            booking_id = rootView.findViewById(R.id.booking_id);

            distance_txt = rootView.findViewById(R.id.distance_txt);
            img_map_screenshot = rootView.findViewById(R.id.map_screenshot);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainDrawerActivity)mContext).bookingHistory();
            }
        });
    }

    /**
     * Copies each argument into its field, logging each one, then calls setvalue. If the fragment
     * has no arguments, the first read throws, the error is printed, and nothing is displayed.
     */
    private void getvalue() {
        try {
            // Shown by setvalue only when a real drop address was given.
            routeDistance = bundle.getString("distance");

            str_car_provider = bundle.getString("car_provider");
            MyDebug.setLog(TAG, "str_car_provider  = " + str_car_provider);
            str_car_rental = bundle.getString("car_rental");
            MyDebug.setLog(TAG, "str_car_rental  = " + str_car_rental);
            str_name = bundle.getString("name");
            MyDebug.setLog(TAG, "str_name  = " + str_name);
            str_mobile = bundle.getString("mobile");
            MyDebug.setLog(TAG, "str_mobile  = " + str_mobile);
            str_gender = bundle.getString("gender");
            MyDebug.setLog(TAG, "str_gender  = " + str_gender);
            str_carmodel = bundle.getString("carmodel");
            MyDebug.setLog(TAG, "str_carmodel  = " + str_carmodel);
            str_picktype = bundle.getString("picktype");
            MyDebug.setLog(TAG, "str_picktype  = " + str_picktype);
            str_pickaddress = bundle.getString("pickaddress");
            MyDebug.setLog(TAG, "str_pickaddress  = " + str_pickaddress);
            str_spi = bundle.getString("spi");
            MyDebug.setLog(TAG, "str_spi  = " + str_spi);
            str_pickdate = bundle.getString("pickdate");
            MyDebug.setLog(TAG, "str_pickdate  = " + str_pickdate);
            str_flightno = bundle.getString("flightno");
            MyDebug.setLog(TAG, "str_flightno  = " + str_flightno);
            str_dropaddress = bundle.getString("dropaddress");
            MyDebug.setLog(TAG, "str_dropaddress  = " + str_dropaddress);
            str_paymode = bundle.getString("paymode");
            MyDebug.setLog(TAG, "str_paymode  = " + str_paymode);
            str_remark = bundle.getString("remark");
            MyDebug.setLog(TAG, "str_remark  = " + str_remark);
            str_refno = bundle.getString("refno");
            MyDebug.setLog(TAG, "str_refno  = " + str_refno);
            payMode = bundle.getString("payMode");
            MyDebug.setLog(TAG, "payMode  = " + payMode);

            branch_id = bundle.getInt("branch_id", 0);
            MyDebug.setLog(TAG, "branch_id  = " + branch_id);
            cartype_id = bundle.getInt("cartype_id", 0);
            MyDebug.setLog(TAG, "cartype_id  = " + cartype_id);
            provider_id = bundle.getInt("provider_id", 0);
            MyDebug.setLog(TAG, "provider_id  = " + provider_id);
            ReturnTypeID = bundle.getInt("ReturnTypeID", 0);
            MyDebug.setLog(TAG, "ReturnTypeID  = " + ReturnTypeID);
            gender_value = bundle.getInt("gender_value", 0);
            MyDebug.setLog(TAG, "gender_value  = " + gender_value);

            // The key is "BookingID", with a capital B, unlike the lower-case keys above.
            bookingID = bundle.getString("BookingID");
            setvalue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the copied values into the views. Any exception stops the remaining steps and is
     * swallowed.
     */
    private void setvalue() {
        try {
            txt_car_provider.setText(str_car_provider);
            txt_car_rental.setText(str_car_rental);
            txt_name.setText(str_name);
            txt_mobile.setText(str_mobile);
            txt_gender.setText(str_gender);
            txt_carmodel.setText(str_carmodel);
            txt_pickaddress.setText(str_pickaddress);
            txt_spi.setText(str_spi);
            txt_pickdate.setText(str_pickdate);
            txt_flightno.setText(str_flightno);
            // "WHERE TO?" is matched case-insensitively as the no-destination text. For example,
            // "where to?" blanks the drop address and hides the distance line. "Airport" with
            // routeDistance "12 km" shows "Distance: 12 km". A null drop address throws here, so
            // the steps after this line are skipped.
            if (!str_dropaddress.equalsIgnoreCase("WHERE TO?")) {
                txt_dropaddress.setText(str_dropaddress);
                distance_txt.setVisibility(View.VISIBLE);
                distance_txt.setText("Distance: " + routeDistance);
            }else{
                txt_dropaddress.setText("");
                distance_txt.setVisibility(View.GONE);
            }
            txt_paymode.setText(str_paymode);
            txt_remark.setText(str_remark);
            txt_refno.setText(str_refno);
            txt_picktype.setText(str_picktype);
            booking_id.setText(bookingID);

            // Map screenshot takes half the screen height
            int height = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
            // Using RelativeLayout.LayoutParams means the image's parent must be a RelativeLayout.
            // On a 1920-pixel-tall display the image is 960 pixels high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            img_map_screenshot.setLayoutParams(params);
            // Reads from the shared path in SaveImage. If no file exists there, the image view
            // keeps whatever the layout gives it.
            File imgFile = new File(SaveImage.imagePath);
            if (imgFile.exists()) {
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and
                // setImageBitmap(null) then shows no image.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                img_map_screenshot.setImageBitmap(myBitmap);
            }

            txt_gender.setText(str_gender);

        } catch (Exception e) {

        }
    }

    /**
     * Handles the reply to a booking request. arg1 carries a Data result code and obj carries the
     * raw response string. The no-argument Handler binds to the looper of the thread that creates
     * the fragment.
     */
    Handler handlerbookride = new Handler() {

        @Override
        public void handleMessage(Message message) {

        // Re-enables touches on the main layout whatever the result is.
        Utility.setClickable(booking_details_mainlayout, true);

        if (pDialog != null) {
            pDialog.dismiss();
        }

        // A RESULT_FAILURE reply does nothing visible, and RESULT_UNAUTHORIZED shows the logout
        // alert.
        if (message.arg1 == Data.RESULT_SUCCESS) {

            try {

                String containData = (String) message.obj;

                if (containData != null && !containData.equalsIgnoreCase("")) {
                    // Strip escaping and the surrounding quotes of the response
                    containData = containData.replace("\\", "");
                    // Drops the first and last characters. For example,
                    // "{\"sMessage\":\"Booked\"}" in quotes becomes "{"sMessage":"Booked"}" in
                    // quotes after the replace, then {"sMessage":"Booked"} here. A one-character
                    // body makes substring throw, and that is caught below.
                    containData = containData.substring(1, containData.length() - 1);

                    MyDebug.setLogE(TAG, "response" + containData);

                    // The alert text is the server's message. For example,
                    // `{"bStatus":true,"sMessage":"Booked","BookingID":"7"}` gives `Booked`.
                    containData = new JSONObject(containData).getString("sMessage");

                    // The dialog appears before the address fetch starts. Pressing OK finishes the
                    // activity, whether or not the fetch has returned.
                    showResponceAlert(mContext, containData);

                    // Clears the shared list first, so it is empty rather than stale if the fetch
                    // fails or returns no history.
                    Data.pichupaddress = new ArrayList<>();
                    // The service reports back through handlerpickaddress. Its four arguments come
                    // from shared preferences, and each defaults to "" when it is not stored.
                    GetPastAddressService getPastAddressService = new GetPastAddressService(handlerpickaddress, mContext);
                    getPastAddressService.execute(appSp.getString(SharedPreferenceKeys.GuestID, ""),
                            appSp.getString(SharedPreferenceKeys.BranchID, ""),
                            appSp.getString(SharedPreferenceKeys.EMAIL, ""),
                            appSp.getString(SharedPreferenceKeys.KEY, ""));

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (message.arg1 == Data.RESULT_FAILURE) {

        } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
            Utility.showlogoutalert(mContext);
        }
        }

    };

    /**
     * Handles the past pickup address reply and rebuilds Data.pichupaddress from it. It uses the
     * same result-code handling as handlerbookride.
     */
    Handler handlerpickaddress = new Handler() {

        @Override
        public void handleMessage(Message message) {
            Utility.setClickable(booking_details_mainlayout,true);

            if (pDialog != null) {
                pDialog.dismiss();
            }

            if (message.arg1 == Data.RESULT_SUCCESS) {
                try {
                    String containData = (String) message.obj;

                    // The second check repeats the first, so in effect this only requires a
                    // non-null, non-empty string.
                    if (containData != null && (!containData.equalsIgnoreCase("") || containData.length() > 0)) {

                        containData = containData.replace("\\", "");
                        // Same unescaping and quote stripping as in handlerbookride, because the
                        // reply arrives as a quoted, escaped JSON string.
                        containData = containData.substring(1, containData.length() - 1);
                        MyDebug.setLogE("response", containData + "");


                        try {

                            JSONObject jobj = new JSONObject(containData);

                            // getString turns a JSON boolean into text, so both true and "true"
                            // match the check below.
                            String bstatus = jobj.getString("bStatus");
                            String smessage = jobj.getString("sMessage");
                            if (bstatus.equalsIgnoreCase("true")) {
                                if (jobj.has("PickUpAddressHistory")) {
                                    // The list is replaced only when a history key is present.
                                    // Otherwise it keeps the empty list set by the booking
                                    // handler.
                                    Data.pichupaddress = new ArrayList<>();

                                    String history = jobj.getString("PickUpAddressHistory");
                                    // The history is read as a string and parsed again, so either
                                    // a JSON array or an array encoded as a string is accepted.
                                    JSONArray ja_array = new JSONArray(history);

                                    if (ja_array.length() > 0) {
                                        for (int i = 0; i < ja_array.length(); i++) {
                                            PickupAddressBean bean = new PickupAddressBean();
                                            // Each entry must have all four keys. A missing key
                                            // throws JSONException, which is caught below, leaving
                                            // only the entries added before it.
                                            bean.setPickupAddress(ja_array.getJSONObject(i).getString("PickupAddress"));
                                            bean.setPassenger(ja_array.getJSONObject(i).getString("Passenger"));
                                            bean.setBookingID(ja_array.getJSONObject(i).getString("BookingID"));
                                            bean.setBookingNo(ja_array.getJSONObject(i).getString("BookingNo"));
                                            Data.pichupaddress.add(bean);
                                        }
                                    }

                                } else {
                                    MyDebug.setLog(TAG, "Log 1");
                                }
                            } else if (bstatus.equalsIgnoreCase("false")) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if (message.arg1 == Data.RESULT_FAILURE) {

            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized reply shows the logout alert instead of updating the list.
                Utility.showlogoutalert(mContext);
            }
        }

    };

    /**
     * Shows a non-cancelable dialog with the given text. Pressing OK sets RESULT_OK on the host
     * activity and finishes it, so the screen that started the activity receives that result. The
     * mContext parameter shadows the field of the same name.
     */
    public void showResponceAlert(Context mContext, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // Not cancelable, so OK is the only way out, and the activity result is always set
            // before closing.
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    getActivity().setResult(Constants.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
            AlertDialog alert = builder.create();
            if (!alert.isShowing())
                alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
