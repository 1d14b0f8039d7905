/*
 * Shows the details of one booking, all taken from the launching Intent. onCreate inflates the
 * layout, binds the views, reads every extra into the fields and copies the strings into their
 * TextViews, and shows a saved map image at half the screen height. The close icon finishes the
 * activity and the submit button opens the booking history screen. Two Handlers process results
 * delivered as Messages. handlerbookride shows the server message in an alert, then requests past
 * pickup addresses. handlerpickaddress parses that reply into the shared Data.pichupaddress list.
 * Both handlers call Utility.setClickable with true on the main layout and dismiss pDialog before
 * checking the result code.
 */
package com.renvaria.aaveg;

import android.app.Activity;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SaveImage;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.beans.PickupAddressBean;
import com.renvaria.services.GetPastAddressService;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingDetailActivity extends Activity {

    private final String TAG = "BookingDetailActivity";
    /**
     * getvalue reads these with getIntExtra and a default of 0, so a missing extra leaves 0; none
     * of them is shown on screen.
     */
    private int branch_id, cartype_id, provider_id , ReturnTypeID;
    private ImageView imgCancel;
    private TextView txt_title;
    /**
     * The empty initial values are replaced in getvalue by getStringExtra, which returns null for
     * any absent key; TextView.setText treats null as empty text, so a missing extra shows a blank
     * field.
     */
    private String str_car_provider = "", str_car_rental = "", str_name = "", str_mobile = "", str_gender = "", str_carmodel = "", str_picktype = "",
            str_pickaddress = "", str_spi="" , str_pickdate = "", str_flightno = "", str_dropaddress = "", str_paymode = "", str_remark = "", str_refno = "",payMode="";
    private Context mContext;
    private TextView txt_car_provider, txt_car_rental, txt_name, txt_mobile, txt_gender, txt_carmodel, txt_picktype, txt_pickaddress ,txt_spi, txt_pickdate,
            txt_flightno, txt_dropaddress, txt_paymode, txt_remark, txt_refno, booking_id;
    private Button btn_submit;
    private LinearLayout layout_car_provider, layout_car_rental, layout_guestname, layout_mobile, layout_gender, layout_carmodel, layout_picktype, layout_pickaddress, layout_special_ins,
            layout_pickdate, layout_flight, layout_dropaddress, layout_paymode, layout_remark, layout_ref, booking_details_mainlayout;
    private CardView card_layout;
    private ProgressDialog pDialog;
    private Intent intent;
    private int gender_value;
    private String bookingID = "";
    private String str_time = "", str_date = "";

    /**
     * Its width and height are set in code in setvalue, not taken from the layout.
     */
    ImageView img_map_screenshot;
    private SharedPreferencesUtility appSp;

    private final String OrderID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initUI, because findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.show_booking_detail_layout);
        mContext = this;
        appSp = new SharedPreferencesUtility(mContext);
        intent = getIntent();
        // The order matters: initUI binds the views, getvalue then fills them through setvalue,
        // and setListener needs imgCancel and btn_submit already bound.
        initUI();
        getvalue();
        setListener();
    }

    private void initUI() {
        // Any exception is only printed and not rethrown, so views after the failing lookup stay
        // null.
        try {
            txt_title = findViewById(R.id.txt_title);
            txt_title.setText("Booking Details");
            imgCancel = findViewById(R.id.imgCancel);
            imgCancel.setVisibility(View.VISIBLE);
            card_layout = findViewById(R.id.card_layout);
            btn_submit = findViewById(R.id.btn_submit);
            booking_details_mainlayout = findViewById(R.id.booking_details_mainlayout);
            layout_car_provider = findViewById(R.id.layout_car_provider);
            layout_car_rental = findViewById(R.id.layout_car_rental);
            layout_guestname = findViewById(R.id.layout_guestname);
            layout_mobile = findViewById(R.id.layout_mobile);
            layout_gender = findViewById(R.id.layout_gender);
            layout_picktype = findViewById(R.id.layout_picktype);
            layout_carmodel = findViewById(R.id.layout_carmodel);
            layout_pickaddress = findViewById(R.id.layout_pickaddress);
            layout_special_ins = findViewById(R.id.layout_special_ins);
            layout_pickdate = findViewById(R.id.layout_pickdate);
            layout_flight = findViewById(R.id.layout_flight);
            layout_dropaddress = findViewById(R.id.layout_dropaddress);
            layout_paymode = findViewById(R.id.layout_paymode);
            layout_remark = findViewById(R.id.layout_remark);
            layout_ref = findViewById(R.id.layout_ref);

            txt_car_provider = findViewById(R.id.txt_car_provider);
            txt_car_rental = findViewById(R.id.txt_car_rental);
            txt_name = findViewById(R.id.txt_name);
            txt_mobile = findViewById(R.id.txt_mobile);
            txt_gender = findViewById(R.id.txt_gender);
            txt_carmodel = findViewById(R.id.txt_carmodel);
            txt_picktype = findViewById(R.id.txt_picktype);
            txt_pickaddress = findViewById(R.id.txt_pickaddress);
            txt_spi =  findViewById(R.id.txt_spi);
            txt_pickdate = findViewById(R.id.txt_pickdate);
            txt_flightno = findViewById(R.id.txt_flightno);
            txt_dropaddress = findViewById(R.id.txt_dropaddress);
            txt_paymode = findViewById(R.id.txt_paymode);
            txt_remark = findViewById(R.id.txt_remark);
            txt_refno = findViewById(R.id.txt_refno);

            booking_id = findViewById(R.id.booking_id);
            img_map_screenshot = findViewById(R.id.map_screenshot);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, unlike the alert's OK button.
                BookingDetailActivity.this.finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local intent hides the field of the same name; the history screen opens on
                // top, and this activity stays on the back stack.
                Intent intent = new Intent(mContext, BookingHistoryActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Each extra is read and logged through MyDebug. setvalue runs last, so an exception in any
     * read skips it and leaves every view unfilled.
     */
    private void getvalue() {
        try {
            str_car_provider = intent.getStringExtra("car_provider");
            MyDebug.setLog(TAG, "str_car_provider  = " + str_car_provider);

            str_car_rental = intent.getStringExtra("car_rental");
            MyDebug.setLog(TAG, "str_car_rental  = " + str_car_rental);

            str_name = intent.getStringExtra("name");
            MyDebug.setLog(TAG, "str_name  = " + str_name);

            str_mobile = intent.getStringExtra("mobile");
            MyDebug.setLog(TAG, "str_mobile  = " + str_mobile);

            str_gender = intent.getStringExtra("gender");
            MyDebug.setLog(TAG, "str_gender  = " + str_gender);

            str_carmodel = intent.getStringExtra("carmodel");
            MyDebug.setLog(TAG, "str_carmodel  = " + str_carmodel);

            str_picktype = intent.getStringExtra("picktype");
            MyDebug.setLog(TAG, "str_picktype  = " + str_picktype);

            str_pickaddress = intent.getStringExtra("pickaddress");
            MyDebug.setLog(TAG, "str_pickaddress  = " + str_pickaddress);

            str_spi =  intent.getStringExtra("spi");;
            MyDebug.setLog(TAG, "str_spi  = " + str_spi);

            str_pickdate = intent.getStringExtra("pickdate");
            MyDebug.setLog(TAG, "str_pickdate  = " + str_pickdate);

            str_flightno = intent.getStringExtra("flightno");
            MyDebug.setLog(TAG, "str_flightno  = " + str_flightno);

            str_dropaddress = intent.getStringExtra("dropaddress");
            MyDebug.setLog(TAG, "str_dropaddress  = " + str_dropaddress);

            str_paymode = intent.getStringExtra("paymode");
            MyDebug.setLog(TAG, "str_paymode  = " + str_paymode);

            str_remark = intent.getStringExtra("remark");
            MyDebug.setLog(TAG, "str_remark  = " + str_remark);

            str_refno = intent.getStringExtra("refno");
            MyDebug.setLog(TAG, "str_refno  = " + str_refno);

            payMode = intent.getStringExtra("payMode");
            MyDebug.setLog(TAG, "payMode  = " + payMode);

            // Missing int extras fall back to 0 rather than throwing.
            branch_id = intent.getIntExtra("branch_id", 0);
            MyDebug.setLog(TAG, "branch_id  = " + branch_id);

            cartype_id = intent.getIntExtra("cartype_id", 0);
            MyDebug.setLog(TAG, "cartype_id  = " + cartype_id);

            provider_id = intent.getIntExtra("provider_id", 0);
            MyDebug.setLog(TAG, "provider_id  = " + provider_id);

            ReturnTypeID = intent.getIntExtra("ReturnTypeID", 0);
            MyDebug.setLog(TAG, "ReturnTypeID  = " + ReturnTypeID);


            gender_value = intent.getIntExtra("gender_value", 0);
            MyDebug.setLog(TAG, "gender_value  = " + gender_value);

            // Extra keys are case-sensitive, so the sender must use exactly "BookingID", "Date"
            // and "Time".
            bookingID = intent.getStringExtra("BookingID");
            str_date = intent.getStringExtra("Date");
            str_time = intent.getStringExtra("Time");

            // Called here, not in onCreate, so the views are filled only after all extras have
            // been read.
            setvalue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            txt_dropaddress.setText(str_dropaddress);
            txt_paymode.setText(str_paymode);
            txt_remark.setText(str_remark);
            txt_refno.setText(str_refno);
            txt_picktype.setText(str_picktype);
            booking_id.setText(bookingID);

            // Display.getHeight gives the display height in pixels. A 1920-pixel display gives a
            // 960-pixel-high map image that fills the parent's width.
            int ImgHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImgHeight);
            img_map_screenshot.setLayoutParams(params);

            // SaveImage.imagePath is a static path shared across the app; if no file exists there,
            // the image view keeps whatever the layout gave it.
            File imgFile = new File(SaveImage.imagePath);

            if (imgFile.exists()) {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
                // setImageBitmap(null) leaves the view without an image.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                img_map_screenshot.setImageBitmap(myBitmap);
            }

            txt_gender.setText(str_gender);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The alert cannot be closed with Back, so the only way out is OK. OK sets Constants.RESULT_OK
     * with an empty Intent and finishes, which is what a caller that used startActivityForResult
     * receives.
     */
    public void showResponceAlert(Context context, String result) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(result);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent();
                    setResult(Constants.RESULT_OK, intent);
                    finish();
                }
            });

            final AlertDialog alert = alertDialog.create();
            if (!alert.isShowing()) {
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates it. This field is
     * initialised as the activity is constructed on the main thread, so handleMessage may touch
     * views.
     */
    Handler handlerbookride = new Handler() {

        public void handleMessage(Message msg) {
            // This runs before arg1 is checked, so the layout is made clickable and the dialog is
            // closed for every result code.
            Utility.setClickable(booking_details_mainlayout,true);
            if (pDialog != null)
                pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                try {

                    String result = (String) msg.obj;
                    if (result != null && !result.equalsIgnoreCase("")) {
                        // strip escapes and the surrounding quotes, then keep the message after the first comma
                        result = result.replace("\\", "");
                        result = result.substring(1, result.length() - 1);
                        MyDebug.setLogE(TAG, "response" + result);

                        // Worked example: after the first two steps `{a,Booked}` has its comma at
                        // index 2, and substring(3, 9) yields `Booked`, so the last character is
                        // also dropped. With no comma, indexOf gives -1 and only the last
                        // character is cut. A reply shorter than two characters makes substring
                        // throw, which the outer catch prints.
                        int lastindex = result.indexOf(",");
                        result = result.substring(lastindex + 1, result.length() - 1);

                        showResponceAlert(mContext, result);

                        // Each value defaults to "" when missing. The service receives them in
                        // this exact order: guest, branch, email, key.
                        String GuestID = "", BranchID = "", EMail = "", Key = "";

                        GuestID = appSp.getString(SharedPreferenceKeys.GuestID, "");
                        BranchID = appSp.getString(SharedPreferenceKeys.BranchID, "");
                        EMail = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        Key = appSp.getString(SharedPreferenceKeys.KEY, "");

                        // The list is emptied before the request, so a failed or history-less
                        // reply leaves it empty rather than holding old addresses.
                        Data.pichupaddress = new ArrayList<PickupAddressBean>();
                        // The reply arrives as a Message on handlerpickaddress.
                        new GetPastAddressService(handlerpickaddress, mContext).execute(GuestID, BranchID, EMail, Key);



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result shows the logout alert; RESULT_FAILURE falls through with
                // no action.
                Utility.showlogoutalert(mContext);
            }
        }
    };



    Handler handlerpickaddress = new Handler() {

        public void handleMessage(Message msg) {
            Utility.setClickable(booking_details_mainlayout,true);
            if (pDialog != null)
                pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                try {

                    String result = (String) msg.obj;
                    // The second half of the test only repeats the non-empty check, so in effect
                    // this requires a non-null, non-empty reply.
                    if (result != null && (!result.equalsIgnoreCase("") || result.length() > 0)) {

                        result = result.replace("\\", "");
                        // This expects JSON wrapped in one pair of quotes with escaped inner
                        // quotes: `"{\"bStatus\":\"true\"}"` becomes `{"bStatus":"true"}`.
                        result = result.substring(1, result.length() - 1);
                        MyDebug.setLogE("response", "" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // getString throws JSONException if either key is absent. The catch
                            // below then prints it and leaves Data.pichupaddress as it was.
                            String bStatus = object.getString("bStatus");
                            String sMessage = object.getString("sMessage");

                            // The comparison is on text and ignores case, so "true" and "TRUE"
                            // both count. JSONObject.getString also turns a JSON boolean true into
                            // "true".
                            if (bStatus.equalsIgnoreCase("true")) {

                                PickupAddressBean pickupAddressBean;

                                if (object.has("PickUpAddressHistory")) {
                                    // A fresh list replaces the shared one, so a reply whose array
                                    // is empty leaves Data.pichupaddress empty.
                                    Data.pichupaddress = new ArrayList<PickupAddressBean>();
                                    String PickUpAddressHistory = object.getString("PickUpAddressHistory");
                                    JSONArray PickUpAddressHistoryArray = new JSONArray(PickUpAddressHistory);

                                    if (PickUpAddressHistoryArray.length() > 0) {
                                        for (int i = 0; i < PickUpAddressHistoryArray.length(); i++) {
                                            pickupAddressBean = new PickupAddressBean();
                                            // Every entry needs all four keys. A missing key
                                            // throws partway through the loop, and entries already
                                            // added stay in the list.
                                            pickupAddressBean.setPickupAddress(PickUpAddressHistoryArray.getJSONObject(i).getString("PickupAddress"));
                                            pickupAddressBean.setPassenger(PickUpAddressHistoryArray.getJSONObject(i).getString("Passenger"));
                                            pickupAddressBean.setBookingID(PickUpAddressHistoryArray.getJSONObject(i).getString("BookingID"));
                                            pickupAddressBean.setBookingNo(PickUpAddressHistoryArray.getJSONObject(i).getString("BookingNo"));
                                            Data.pichupaddress.add(pickupAddressBean);
                                        }
                                    }
                                }else {
                                    // With no history key, the list stays as emptied in
                                    // handlerbookride.
                                    MyDebug.setLog(TAG,"Log 1");
                                }

                            } else if (bStatus.equalsIgnoreCase("false")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };
}
