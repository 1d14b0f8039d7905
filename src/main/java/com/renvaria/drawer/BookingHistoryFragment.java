/*
 * Shows the signed-in user's booking history as a list and lets each row open driver details,
 * rating, cancellation, editing or cab tracking. Filter values are kept in static state on Data:
 * initUI seeds them, getbookinghistry sends them to a history service, and handlerbookinghistory
 * parses the reply into Data.bookingHistory and binds it through setAdapter. Row actions arrive
 * through onButtonClick with a type code. Driver details, rating questions and cancellation each
 * run a service whose Handler unwraps an escaped JSON string, and the call field allows only one
 * of driver details, rating or edit to run at a time. Every screen started for a result uses
 * request code 1, and onActivityResult reloads the list after a filter, clear, edit or rating
 * outcome.
 */
package com.renvaria.drawer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.Utils.AppLogger;
import com.renvaria.Utils.AppVersions;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.aaveg.BookingEditRide;
import com.renvaria.aaveg.DriverRatingFragment;
import com.renvaria.aaveg.FilterFragmentActivity;
import com.renvaria.aaveg.HomeActivity;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.adapter.BookingHistoryNewAdapter;
import com.renvaria.apis.CabTrackingRequest;
import com.renvaria.apis.VolleyNetworkRequest;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.BookingHistoryBean;
import com.renvaria.beans.FilterBean;
import com.renvaria.beans.RatingQueBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetBookingHistoryNewService;
import com.renvaria.services.GetDriveDetailsService;
import com.renvaria.services.GetFeedBackQuestion;
import com.renvaria.services.PostCancelBookingService;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own OnButtonClick listener: setAdapter passes this to the adapter, so row
 * taps come back into onButtonClick with a type code and the row position.
 */
public class BookingHistoryFragment extends Fragment implements OnButtonClick {

    private static int currentFirstVisible;
    private static int firstVisibleInListview;
    private final String TAG = "BookingHistoryFragment";
    private Context mContext;
    private ProgressDialog pDialog;
    private RecyclerView.Adapter mAdapter;
    /**
     * Read by handlerbookinghistory on a successful reply: "1" starts a fresh Data.bookingHistory,
     * while any other value, such as the initial "0", keeps the existing rows and appends the new
     * ones after them.
     */
    private String replaceList = "0";
    private SharedPreferencesUtility appSp;
    private ArrayList<BookingHistoryBean> myDataset;
    private RecyclerView bookinglist;
    private RelativeLayout main_booking_ride;
    private View rootView = null;
    private Dialog dialog = null;
    private LinearLayout layout_detail;
    private CheckBox checkbox_deletall;
    private TextView txt_drivername, txt_driverno, txt_carmodel, txt_carno, txt_nohistory;
    /**
     * Driver and car values for the details dialog. onButtonClick first fills them from the tapped
     * row, and the driver-details reply then overwrites carno, drivername and driverno. carmodel
     * only ever comes from the row.
     */
    private String drivername = "", driverno = "", carmodel = "", carno = "";
    /**
     * Steers getbookinghistry. "NEW" restores filterBean from the Data filter fields and "Clear"
     * resets it to defaults. Any other value, such as "Filter" from onActivityResult, sends
     * filterBean as it stands. Once set from a result it stays until the next result changes it.
     */
    private String TYPE = "NEW";
    private boolean loadingMore = false;
    /**
     * Passed unchanged as the start row and row limit in every history request; nothing in this
     * class changes them.
     */
    private final String startRowIndex = "1", maximumRows = "10";
    private String update = "";
    private LinearLayoutManager mLayoutManager;
    private final int visibleIndex = 0;
    private final boolean mIsScrollingUp = false;
    private final int oldListSize = 0;
    /**
     * Filled from the feedback-question reply and forwarded as extras to the rating screen. They
     * keep their previous values when a later reply lacks the keys.
     */
    private String QuestionID = "", NoOfQuestions = "";
    private TextView txt_nodetails;
    /**
     * Written by showcancelride from the screen metrics to size the cancel dialog.
     */
    private int widthofpopup, heightpopup;
    /**
     * This is the single-flight guard for the driver-details, rating and edit actions. It is 0
     * when none is pending and is set to 1 before the request or screen starts. It goes back to 0
     * on resume, on any activity result, on the failure branches of the handlers, when there is
     * no network to start one, and when the details or alert dialog is closed.
     */
    private int call = 0;
    /**
     * Holds the booking being rated between getquestion and its handler, because the handler needs
     * it for the rating screen's intent and the service call does not carry it back.
     */
    private String bookingid = "";
    private AppVersions mAppVersions;
    private Button btn_cancleride;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BookingHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured once here. Every dialog, toast, service and preference
        // read in this class uses it.
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes any soft keyboard left open by the previous screen, using this fragment's window
        // token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. It must be detached
        // from its old parent first, because Android throws if a view that still has a parent is
        // added to another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.activity_booking_history_layout, container, false);

            } catch (InflateException e) {
            }
        }
        // The title and filter controls are static views on MainDrawerActivity, so this fragment
        // changes the drawer's own toolbar.
        MainDrawerActivity.title.setText("Booking History");
        appSp = new SharedPreferencesUtility(mContext);
        mAppVersions = new AppVersions(mContext);
        // initUI runs on every onCreateView, even when rootView is reused, so filter defaults are
        // re-applied and the history is fetched again each time the view is shown.
        initUI();
        setListener();
        return rootView;
    }

    @Override
    public void onButtonClick(int type, View v, Object d, int position) {

        if (type == 1) {
            // for showing driver details
            MyDebug.setLog(TAG, "onButtonClick");
            // Row values are copied first so the details dialog has car data even though the reply
            // carries no model. A null field leaves whatever the field already held, which may be
            // a previous row's value.
            BookingHistoryBean b = Data.bookingHistory.get(position);
            if (b.getModel() != null) {
                carmodel = b.getModel();
            }
            if (b.getDrivername() != null) {
                drivername = b.getDrivername();
            }
            if (b.getDriverno() != null) {
                driverno = b.getDriverno();
            }
            if (b.getCarno() != null) {
                carno = b.getCarno();
            }
            // Only the first tap starts a request. Later taps are ignored until a handler branch,
            // the dialog or onResume sets call back to 0.
            if (call == 0) {
                call = 1;
                getdriverdetails(b.getBookingID());
            }

            MyDebug.setLogE(TAG, "Values == " + carmodel + "  ## " + carno + "  ## " + drivername + "  ## " + driverno);
        } else if (type == 2) {
            //for showing rating option
            BookingHistoryBean b = Data.bookingHistory.get(position);
            // Status is compared ignoring case. A cancelled ride shows the already-cancelled alert
            // in place of rating, cancelling again or editing.
            if (b.getStatus().equalsIgnoreCase("Cancelled")) {
                showcanclestatus(mContext);
            } else {
                // Only IsReviewed "0" opens rating. Any other value, including "" mapped from a
                // JSON null, shows the already-rated alert.
                if (b.getIsReviewed().equalsIgnoreCase("0")) {
                    if (call == 0) {
                        call = 1;
                        // Stored before the request, because handlergetquestion reads it when it
                        // builds the rating intent.
                        bookingid = b.getBookingID();
                        getquestion();
                    }
                } else {
                    showreviewestatus(mContext);
                }
            }
        } else if (type == 3) {
            //for showing cancel ride option
            BookingHistoryBean b = Data.bookingHistory.get(position);
            if (b.getStatus().equalsIgnoreCase("Cancelled")) {
                showcanclestatus(mContext);
            } else {
                // Cancelling is not held back by the call guard. The reason dialog handles the
                // rest.
                showcancelride(b.getBookingID());
            }
        } else if (type == 4) {
            //for edit functionality
            BookingHistoryBean b = Data.bookingHistory.get(position);
            if (b.getStatus().equalsIgnoreCase("Cancelled")) {
                showcanclestatus(mContext);
            } else {
                if (call == 0) {
                    call = 1;
                    // Started with request code 1, the same code as the filter and rating screens.
                    // onActivityResult tells them apart by result code, and RESULT_EDIT reloads
                    // the list.
                    Intent intent = new Intent(mContext.getApplicationContext(), BookingEditRide.class);
                    intent.putExtra("order_id", b.getBookingID());
                    startActivityForResult(intent, 1);
                }
            }
        } else if (type == 5) {
            // Tracking has no status check and no guard, so each tap on a row sends a request.
            BookingHistoryBean bean = Data.bookingHistory.get(position);
            trackCab(bean.getBookingID(), bean.getBookingNo());
        }

    }

    /**
     * Checks the network, shows a blocking spinner and sends a CabTrackingRequest through the
     * shared Volley queue. When bStatus is true it shows the server message and opens HomeActivity
     * with the booking id and number. Otherwise it only shows the message.
     */
    private void trackCab(final String bookingid, final String bookingNo) {
        if (!Utility.isNetworkAvailable(mContext)) {
            Utility.showToast(Constants.NET_ERROR, mContext);
            return;
        }

        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled by the user. Only the response or error listener closes
        // it.
        pDialog.setCancelable(false);
        pDialog.show();

        JSONObject input = CabTrackingRequest.createInput();
        AppLogger.e(TAG, "" + input);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLogger.e(TAG, "response: " + response);
                try {
                    // getBoolean throws JSONException if bStatus is missing or not boolean-like.
                    // The catch only logs, and the dismiss below still runs.
                    if (response.getBoolean("bStatus")) {
                        Utility.showToast(response.getString("sMessage"), mContext);
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.putExtra("bookingId", bookingid);
                        intent.putExtra("bookingNo", bookingNo);
                        startActivity(intent);
                    } else {
                        Utility.showToast(response.getString("sMessage"), mContext);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This sits after the try so that a malformed reply still closes the spinner.
                pDialog.dismiss();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is closed first on every error. A message is shown only for a
                // ServerError that has a body with a "message" key. Timeouts and connection errors
                // close silently.
                pDialog.dismiss();
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        // parseCharset takes the charset from the Content-Type header and falls
                        // back to utf-8 when none is given.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        String msg = obj.getString("message");
                        AppLogger.e("Error: ", "" + obj);
                        Utility.showToast(msg, mContext);
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }
            }
        };
        String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
        // Email and key are percent-encoded with Uri.encode, so characters such as @ or + keep
        // their meaning inside the query string.
        String url = Data.WEB_HOST + Data.CAB_TRACKING + "user=" + Uri.encode(email) + "&token=" + Uri.encode(key) + "&BookingID=" + bookingid;
        CabTrackingRequest request = new CabTrackingRequest(input, url, listener, errorListener);
        VolleyNetworkRequest.getInstance(mContext).addToRequestQueue(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including cancel or back, frees the guard set before the edit or rating
        // screen was started.
        call = 0;
        if (requestCode == 1 && resultCode == Constants.RESULT_OK) {

            // The filter screen returns "Filter" or "Clear" here. The value also stays in TYPE and
            // decides how the next getbookinghistry call builds filterBean.
            TYPE = data.getStringExtra("TYPE");

            MyDebug.setLog(TAG, "OnActivityFor Result type == " + TYPE);

            switch (TYPE) {

                case "Filter":

                    MyDebug.setLog(TAG, "OnActivityFor Result filter");
                    // A fresh list and a null adapter make setAdapter build a new adapter over the
                    // new list, so no stale rows stay bound.
                    if (Data.bookingHistory != null) {
                        Data.bookingHistory = new ArrayList<BookingHistoryBean>();
                    }

                    mAdapter = null;
                    update = "";
                    replaceList = "1";
                    // The filter screen's choices are copied back into the Data fields. Because
                    // TYPE is now "Filter", getbookinghistry sends filterBean without touching it.
                    Data.filterbranchid = Data.filterBean.getFilterbranchid();
                    Data.filterproviderid = Data.filterBean.getFilterproviderid();
                    Data.filtermonthid = Data.filterBean.getFiltermonthid();
                    getbookinghistry();

                    break;

                case "Clear":

                    MyDebug.setLog(TAG, "OnActivityFor Result clear");
                    if (Data.bookingHistory != null) {
                        Data.bookingHistory = new ArrayList<BookingHistoryBean>();
                    }
                    mAdapter = null;
                    // The list stays hidden until a reply arrives. setAdapter makes it visible
                    // again when rows come back.
                    bookinglist.setVisibility(View.GONE);
                    update = "";
                    replaceList = "1";
                    // With TYPE "Clear", getbookinghistry resets filterBean to today's defaults
                    // before sending the request.
                    getbookinghistry();

                    break;
            }

        } else if (requestCode == 1 && resultCode == Constants.RESULT_CLOSE) {

            MyDebug.setLog(TAG, "OnActivityFor Result");

        } else if (requestCode == 1 && resultCode == Constants.RESULT_RATE) {

            MyDebug.setLog(TAG, "OnActivityFor Result");
            // RESULT_RATE comes back from the rating screen. The reload happens only when the user
            // taps OK on the thanks alert.
            showSucccessAlert(mContext, "");

        } else if (requestCode == 1 && resultCode == Constants.RESULT_EDIT) {

            MyDebug.setLog(TAG, "OnActivityFor Result");
            // After an edit, the whole list is fetched again and replaces the old rows.
            mAdapter = null;
            replaceList = "1";
            getbookinghistry();

        } else {
            MyDebug.setLog(TAG, "OnActivityFor Result  else ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyDebug.setLog(TAG, "onResume");
        // Covers coming back from any started screen, so a lost result cannot leave the guard
        // stuck at 1.
        call = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        MyDebug.setLog(TAG, "onPause");
    }

    /**
     * Sets up the list, works out the current month and fiscal year, and writes the filter
     * defaults into the static Data state. It then starts the first history load and shows the
     * drawer's filter icon.
     */
    public void initUI() {

        bookinglist = rootView.findViewById(R.id.bookinghistory_list);
        txt_nohistory = rootView.findViewById(R.id.txt_nohistory);
        txt_nohistory.setVisibility(View.GONE);
        // Item changes never resize the RecyclerView itself, so it can skip a full layout pass
        // when the adapter changes.
        bookinglist.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        bookinglist.setLayoutManager(mLayoutManager);
        bookinglist.setVisibility(View.GONE);


        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // "MM" gives a two-digit month from 01 to 12. parseInt turns it into 1 to 12, so April's
        // "04" becomes 4.
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        Date d = new Date();
        MyDebug.setLog(TAG, "Current month  1 ##  is " + sdf.format(d));

        int currentmonth = Integer.parseInt(sdf.format(d));
        MyDebug.setLog(TAG, "Current month is " + currentmonth);
        // fiscal year rolls over after March
        if (currentmonth > 3) {
            // For a current year Y, any month from April onward gives fiscal year Y+1, while
            // January to March stays Y.
            currentYear = currentYear + 1;
        }
        MyDebug.setLog(TAG, "Fiscal year is " + currentYear);

        // clear_fiscal always holds today's fiscal year and is what Clear and NEW send.
        // Data.fiscal is only set when empty here, so a chosen value lasts until Clear copies
        // clear_fiscal over it.
        Data.clear_fiscal = currentYear + "";
        if (Data.fiscal == null) {
            Data.fiscal = currentYear + "";
        }

        // On the first visit a new FilterBean gets defaults: the branch is the profile's (or "1")
        // while the new bean's branch id is null or empty, as on later visits.
        if (Data.filterBean == null) {
            Data.filterBean = new FilterBean();

            if (Data.filterBean.getFilterbranchid() == null || Data.filterBean.getFilterbranchid().equalsIgnoreCase("")) {
                if (Data.profileBean != null && Data.profileBean.getBranchID() != null) {
                    Data.filterBean.setFilterbranchid(Data.profileBean.getBranchID());
                } else {
                    Data.filterBean.setFilterbranchid("1");
                }
            }

            // Stored without a leading zero, for example "4" for April.
            Data.filterBean.setFiltermonthid(currentmonth + "");
            Data.filterBean.setFiltermakehistory("-1");
            if (Data.profileBean != null) {
                // The provider defaults to the first car provider's company code only when a
                // profile is loaded and the provider list has entries. Otherwise it is "1".
                if (Data.carprovider != null && Data.carprovider.size() > 0) {
                    Data.filterBean.setFilterproviderid(Data.carprovider.get(0).getCompanyCode());
                } else {
                    Data.filterBean.setFilterproviderid("1");
                }
            } else {
                Data.filterBean.setFilterproviderid("1");
            }
            Data.filterBean.setFilterfiscal(Data.fiscal);
            Data.filterbranchid = Data.filterBean.getFilterbranchid();
            Data.filterproviderid = Data.filterBean.getFilterproviderid();
            Data.filtermonthid = Data.filterBean.getFiltermonthid();
            Data.filtermakehistory = "-1";
            Data.filtercrite = "";

        } else {
            // On later visits the branch and month are overwritten every time initUI runs, so
            // branch and month picked in the filter screen do not survive a new view.
            if (Data.profileBean != null && Data.profileBean.getBranchID() != null) {
                Data.filterBean.setFilterbranchid(Data.profileBean.getBranchID());
            } else {
                Data.filterBean.setFilterbranchid("1");
            }
            Data.filterBean.setFiltermonthid(currentmonth + "");

            if (Data.filterBean.getFilterbranchid() != null) {
                if (Data.filterBean.getFilterbranchid().equalsIgnoreCase("")) {
                }
            }
            if (Data.filterBean.getFiltermonthid() == null) {
                Data.filterBean.setFiltermonthid("-1");
            } else {
                if (Data.filterBean.getFiltermonthid().equalsIgnoreCase("")) {
                    Data.filterBean.setFiltermonthid("-1");
                }
            }
            Data.filterBean.setFiltermakehistory("-1");
            // With a profile and an empty, non-null provider list, the provider id keeps whatever
            // filterBean already held.
            if (Data.profileBean != null) {
                if (Data.carprovider != null) {
                    if (Data.carprovider.size() > 0) {
                        Data.filterBean.setFilterproviderid(Data.carprovider.get(0).getCompanyCode());
                    }
                } else {
                    Data.filterBean.setFilterproviderid("1");
                }
            } else {
                Data.filterBean.setFilterproviderid("1");
            }

            // These copies are what getbookinghistry puts back into filterBean when TYPE is "NEW".
            Data.filterbranchid = Data.filterBean.getFilterbranchid();
            Data.filterproviderid = Data.filterBean.getFilterproviderid();
            Data.filtermonthid = Data.filterBean.getFiltermonthid();
            Data.filtermakehistory = "-1";
            Data.filtercrite = "";
        }

        // The first load of a view replaces any rows left from before, and binds a new adapter to
        // them.
        mAdapter = null;
        replaceList = "1";
        getbookinghistry();
        // The drawer's static right-hand image acts as the filter button for this screen.
        // setListener wires its click.
        MainDrawerActivity.drawerrightimage.setVisibility(View.VISIBLE);
        MainDrawerActivity.drawerrightimage.setImageDrawable(mAppVersions.getDrawableResource(R.drawable.filter_icon));
        bookinglist.setVisibility(View.VISIBLE);

    }

    public void setListener() {

        // The icon and the filter text both open the filter screen with request code 1, and its
        // result is handled in onActivityResult.
        MainDrawerActivity.drawerrightimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.getApplicationContext(), FilterFragmentActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        MainDrawerActivity.filter_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.getApplicationContext(), FilterFragmentActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        bookinglist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Shows a blocking spinner, settles filterBean according to TYPE, and starts
     * GetBookingHistoryNewService with the filter values, paging values and credentials. The reply
     * is handled by handlerbookinghistory. With no network it only shows a toast and leaves the
     * list as it was.
     */
    public void getbookinghistry() {

        if (Utility.isNetworkAvailable(mContext)) {

            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
            Utility.setClickable(main_booking_ride, false);


            String user = appSp.getString(SharedPreferenceKeys.USER, "");
            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
            String empGuestID = appSp.getString(SharedPreferenceKeys.GuestID, "");

            // A null criteria becomes "", so the service never receives null for it.
            if (Data.filterBean.getFiltercriteria() == null) {
                Data.filterBean.setFiltercriteria("");
            }

            // Clear rebuilds the defaults: branch from the profile or "1", the current month, the
            // provider kept from Data.filterproviderid, and today's fiscal year. setdefaultvalue
            // then re-ticks the first entry of each filter list.
            if (TYPE.equalsIgnoreCase("Clear")) {
                if (Data.profileBean != null && Data.profileBean.getBranchID() != null) {
                    Data.filterBean.setFilterbranchid(Data.profileBean.getBranchID());
                } else {
                    Data.filterBean.setFilterbranchid("1");
                }

                SimpleDateFormat sdf = new SimpleDateFormat("MM");
                Date d = new Date();
                MyDebug.setLog(TAG, "Current month  1 ##  is " + sdf.format(d));

                int currentmonth = Integer.parseInt(sdf.format(d));
                MyDebug.setLog(TAG, "Current month is " + currentmonth);

                Data.filterBean.setFiltermonthid(currentmonth + "");
                Data.filterBean.setFilterproviderid(Data.filterproviderid);
                Data.filterBean.setFiltermakehistory("-1");
                Data.filterBean.setFiltercriteria("");
                Data.fiscal = Data.clear_fiscal;
                Data.filterBean.setFilterfiscal(Data.clear_fiscal);

                setdefaultvalue();

            } else if (TYPE.equalsIgnoreCase("NEW")) {
                // NEW restores every filter value from the Data copies that initUI or a filter
                // result last wrote.
                Data.filterBean.setFilterbranchid(Data.filterbranchid);
                Data.filterBean.setFilterproviderid(Data.filterproviderid);
                Data.filterBean.setFiltermonthid(Data.filtermonthid);
                Data.filterBean.setFiltermakehistory(Data.filtermakehistory);
                Data.filterBean.setFiltercriteria(Data.filtercrite);
                Data.filterBean.setFilterfiscal(Data.clear_fiscal);

            }

            MyDebug.setLogE(TAG, "values = " + Data.filterBean.getFilterbranchid() + " ## " + Data.filterBean.getFiltermonthid() + " ## " + Data.filterBean.getFilterproviderid() + " ## " + Data.filterBean.getFiltercriteria() + " ## " + Data.filterBean.getFiltermakehistory());
            MyDebug.setLog(TAG, "fiscal year is " + Data.filterBean.getFilterfiscal());

            GetBookingHistoryNewService bookinghistory = new GetBookingHistoryNewService(handlerbookinghistory, mContext);
            // Arguments are positional, and this order is what the service receives. filterBean
            // must already be non-null, which initUI ensures before its first call.
            bookinghistory.execute(Data.filterBean.getFilterbranchid(), empGuestID, Data.filterBean.getFiltermonthid(), Data.filterBean.getFilterproviderid(), Data.filterBean.getFiltermakehistory(), Data.filterBean.getFiltercriteria(), Data.filterBean.getFilterfiscal(), startRowIndex, maximumRows, user, key);

        } else {
            Utility.showToast(Constants.NET_ERROR, mContext);
        }
    }


    /**
     * A Handler built without a Looper binds to the thread creating the fragment. That is the main
     * thread, so view updates below are allowed.
     */
    Handler handlerbookinghistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Input is re-enabled and the spinner closed before the result is checked, so every
            // outcome clears the loading state.
            Utility.setClickable(main_booking_ride, true);
            loadingMore = false;

            if (pDialog != null) {
                pDialog.dismiss();
            }

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    MyDebug.setLogE("booking history response", response + "");
                    // The body is a JSON object wrapped as a quoted string. Every backslash is
                    // removed, including any that belonged to a value, and then the first and last
                    // characters, the quotes, are dropped. For example "{\"bStatus\":\"true\"}" in
                    // quotes becomes {"bStatus":"true"}.
                    String unescaped = response.replace("\\", "");
                    String json = unescaped.substring(1, unescaped.length() - 1);
                    MyDebug.setLogE("booking history response", json + "");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString turns a boolean true into the text "true", so both a boolean
                        // and a string status match below.
                        String bstatus = jsonObject.getString("bStatus");
                        if (bstatus.equalsIgnoreCase("true")) {

                            {

                                if (Data.bookingHistory == null) {
                                    Data.bookingHistory = new ArrayList<BookingHistoryBean>();
                                }

                                // The list is replaced when replaceList is "1", so a reload does not
                                // duplicate rows from the previous fetch.
                                if (replaceList.equalsIgnoreCase("1")) {
                                    Data.bookingHistory = new ArrayList<BookingHistoryBean>();
                                }


                                MyDebug.setLog(TAG, jsonObject.getString("sMessage"));
                                // A reply without histry adds nothing. After a replace that leaves
                                // an empty list and the no-history text.
                                if (jsonObject.has("histry")) {
                                    String details = jsonObject.getString("histry");

                                    // histry is read as text and parsed again, so it works whether
                                    // the value is a nested array or a string holding one.
                                    JSONArray jsonArray = new JSONArray(details);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        BookingHistoryBean bhb = new BookingHistoryBean();

                                        // Each field is required: a missing key throws
                                        // JSONException, which stops the loop, keeps the rows
                                        // already added and skips the adapter update.
                                        bhb.setBookingID(jsonArray.getJSONObject(i).getString("BookingID"));
                                        // A JSON null read through getString arrives as the text
                                        // "null", so it is mapped to "" for display and
                                        // comparisons.
                                        if (bhb.getBookingID().equalsIgnoreCase("null")) {
                                            bhb.setBookingID("");
                                        }

                                        bhb.setBookingNo(jsonArray.getJSONObject(i).getString("BookingNo"));
                                        if (bhb.getBookingNo().equalsIgnoreCase("null")) {
                                            bhb.setBookingNo("");
                                        }

                                        bhb.setPassenger(jsonArray.getJSONObject(i).getString("Passenger"));
                                        if (bhb.getPassenger().equalsIgnoreCase("null")) {
                                            bhb.setPassenger("");
                                        }

                                        bhb.setCabRequiredOn(jsonArray.getJSONObject(i).getString("CabRequiredOn"));
                                        if (bhb.getCabRequiredOn().equalsIgnoreCase("null")) {
                                            bhb.setCabRequiredOn("");
                                        }

                                        bhb.setStatus(jsonArray.getJSONObject(i).getString("Status"));
                                        if (bhb.getStatus().equalsIgnoreCase("null")) {
                                            bhb.setStatus("");
                                        }

                                        bhb.setModel(jsonArray.getJSONObject(i).getString("Model"));
                                        if (bhb.getModel().equalsIgnoreCase("null")) {
                                            bhb.setModel("");
                                        }

                                        bhb.setRun(jsonArray.getJSONObject(i).getString("Run"));
                                        if (bhb.getRun().equalsIgnoreCase("null")) {
                                            bhb.setRun("");
                                        }

                                        bhb.setIsReviewed(jsonArray.getJSONObject(i).getString("IsReviewed"));
                                        if (bhb.getIsReviewed().equalsIgnoreCase("null")) {
                                            bhb.setIsReviewed("");
                                        }
                                        MyDebug.setLog(TAG, "IsReviewed = " + bhb.getIsReviewed());

                                        Data.bookingHistory.add(bhb);
                                    }
                                }

                                // An empty result skips setAdapter and shows the no-history text
                                // in place of the list.
                                if (Data.bookingHistory != null) {
                                    MyDebug.setLog(TAG, "Booking History size" + Data.bookingHistory.size());
                                    if (Data.bookingHistory.size() > 0) {
                                        setAdapter();
                                    } else {
                                        txt_nohistory.setVisibility(View.VISIBLE);
                                        bookinglist.setVisibility(View.GONE);
                                    }
                                } else {
                                    txt_nohistory.setVisibility(View.VISIBLE);
                                    bookinglist.setVisibility(View.GONE);
                                }

                            }

                        } else if (bstatus.equalsIgnoreCase("false")) {

                            // A false or any other status shows the no-history text and hides the
                            // list, whatever rows were already held.
                            loadingMore = true;
                            txt_nohistory.setVisibility(View.VISIBLE);
                            bookinglist.setVisibility(View.GONE);

                        } else {
                            loadingMore = true;
                            txt_nohistory.setVisibility(View.VISIBLE);
                            bookinglist.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // The spinner is already closed at this point, and the screen keeps its
                        // previous state.
                        e.printStackTrace();
                    }
                }

            } else if (msg.arg1 == Data.RESULT_FAILURE) {
                txt_nohistory.setVisibility(View.VISIBLE);
                bookinglist.setVisibility(View.GONE);

            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized reply shows the logout alert and leaves the list untouched.
                Utility.showlogoutalert(mContext);
            }

        }
    };

    /**
     * Ticks only the first entry of the branch and month filter lists and clears the rest, so the
     * filter screen opens on its defaults. Both lists must be non-null. Empty lists are left as
     * they are.
     */
    private void setdefaultvalue() {
        for (int i = 0; i < Data.branchfilterlist.size(); i++) {
            AllCorporateBean acb = Data.branchfilterlist.get(i);
            if (i == 0) {
                acb.setIscheck(true);
            } else {
                acb.setIscheck(false);
            }
            Data.branchfilterlist.set(i, acb);
        }

        for (int i = 0; i < Data.monthlist.size(); i++) {
            AllCorporateBean acb = Data.monthlist.get(i);
            if (i == 0) {
                acb.setIscheck(true);
            } else {
                acb.setIscheck(false);
            }
            Data.monthlist.set(i, acb);
        }
    }

    /**
     * Shows a blocking spinner and asks GetDriveDetailsService for the booking's driver. The reply
     * goes to handlerdriverdetails. Without a network no reply will come, so the guard is freed at
     * once.
     */
    public void getdriverdetails(String bookingid) {
        if (Utility.isNetworkAvailable(mContext)) {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
            Utility.setClickable(main_booking_ride, false);

            String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
            String user = appSp.getString(SharedPreferenceKeys.USER, "");
            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
            GetDriveDetailsService getdrive = new GetDriveDetailsService(handlerdriverdetails, mContext);
            getdrive.execute(bookingid, email, user, key);
        } else {
            call = 0;
            Utility.showToast(Constants.NET_ERROR, mContext);
        }
    }

    Handler handlerdriverdetails = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Clears the loading state first, then decides between the details dialog and the
            // pending-driver alert.
            Utility.setClickable(main_booking_ride, true);
            loadingMore = false;
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null) {
                    if (!response.equalsIgnoreCase("")) {
                        MyDebug.setLogE("driver details response", response + "");
                        // Unwraps the quoted JSON string the same way as the history reply.
                        String unescaped = response.replace("\\", "");
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE("driver details response", json + "");
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String bstatus = jsonObject.getString("bStatus");
                            if (bstatus.equalsIgnoreCase("true")) {
                                MyDebug.setLog(TAG, jsonObject.getString("sMessage"));

                                // A missing key clears the value, so the dialog never shows data
                                // from another booking for these three fields.
                                if (jsonObject.has("CarNo")) {
                                    carno = jsonObject.getString("CarNo");
                                } else {
                                    carno = "";
                                }

                                if (jsonObject.has("Chauffeur")) {
                                    drivername = jsonObject.getString("Chauffeur");
                                } else {
                                    drivername = "";
                                }

                                if (jsonObject.has("Mobile")) {
                                    driverno = jsonObject.getString("Mobile");
                                } else {
                                    driverno = "";
                                }


                                // An empty driver name means no driver has been assigned yet. The
                                // alert's OK button then resets call; otherwise call is reset when
                                // the details dialog is closed by its icon, Back or a tap outside.
                                if (drivername.equalsIgnoreCase("")) {
                                    showResponceAlert(mContext);
                                } else {
                                    showdriverdetails(1);
                                }

                            } else if (bstatus.equalsIgnoreCase("false")) {
                                // A false status shows the same pending-driver alert and frees the
                                // guard here, since that alert's OK would also do so.
                                String message = jsonObject.getString("sMessage");
                                call = 0;
                                showResponceAlert(mContext);

                            } else {
                                call = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        call = 0;
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
                call = 0;
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                call = 0;
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * The first call builds the adapter over Data.bookingHistory with this fragment as click
     * listener. Later calls only notify it. Every replace of the list also sets mAdapter to null,
     * so a new list always gets a new adapter.
     */
    private void setAdapter() {

        // INVISIBLE hides the no-history text without giving its space back to the layout.
        txt_nohistory.setVisibility(View.INVISIBLE);
        bookinglist.setVisibility(View.VISIBLE);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new BookingHistoryNewAdapter(mContext, Data.bookingHistory, this);
            bookinglist.setAdapter(mAdapter);
        }
    }

    private void showdriverdetails(int a) {
        // Assigned to the shared dialog field, which the cancel dialog also uses, so only the most
        // recent of the two is held.
        dialog = new Dialog(mContext, R.style.mydialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_layout_popup);
        // Cancelable, so Back and a tap outside also close it, and the cancel listener below frees
        // the guard.
        dialog.setCancelable(true);
        txt_drivername = dialog.findViewById(R.id.txt_drivername);
        txt_driverno = dialog.findViewById(R.id.txt_driverno);
        txt_carmodel = dialog.findViewById(R.id.txt_carmodel);
        txt_carno = dialog.findViewById(R.id.txt_carno);
        layout_detail = dialog.findViewById(R.id.layout_detail);
        layout_detail.setVisibility(View.VISIBLE);

        txt_drivername.setText("" + drivername);
        txt_driverno.setText("" + driverno);
        txt_carmodel.setText("" + carmodel);
        MyDebug.setLog(TAG, "carno is =" + carno);
        txt_carno.setText("" + carno);

        ImageView close = dialog.findViewById(R.id.imgCancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                call = 0;
            }
        });
        // Back and a tap outside close the dialog too, and must free the guard as the icon does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                call = 0;
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Not cancelable, so OK is the only way out, and that is where the guard is freed. The
     * parameter shadows the field of the same name.
     */
    public void showResponceAlert(Context mContext) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);
        builder.setMessage("Drive details would be confirmed soon!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                call = 0;
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    /**
     * An information alert only: it changes no state and leaves the guard as it is.
     */
    public void showcanclestatus(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);
        builder.setMessage("You already cancelled the ride");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        if (!alert.isShowing()) {
            alert.show();
        }

    }

    /**
     * An information alert for rides already rated. Like the cancelled alert, it leaves the guard
     * and the list untouched.
     */
    public void showreviewestatus(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);
        builder.setMessage("You already rate this Ride");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    /**
     * Opens a dialog for a cancel reason, and submits it with the booking id through cancleride.
     * The dialog stays open until the cancel reply closes it or the user closes it.
     */
    private void showcancelride(final String order_id) {
        dialog = new Dialog(mContext, R.style.mydialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_cancle_ride);
        dialog.setCancelable(true);

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Both sizes come from the screen width. At 1080 px wide the dialog is 972 px wide and 561
        // px tall, since 1080 × 0.52 = 561.6 and the cast drops the fraction.
        widthofpopup = (int) (displayMetrics.widthPixels * 0.90);
        heightpopup = (int) (displayMetrics.widthPixels * 0.52);
        dialog.getWindow().setLayout(widthofpopup, heightpopup);

        ImageView close = dialog.findViewById(R.id.imgCancel);
        final EditText ed_resion = dialog.findViewById(R.id.ed_resion);
        btn_cancleride = dialog.findViewById(R.id.btn_cancleride);
        btn_cancleride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mImm.hideSoftInputFromWindow(ed_resion.getWindowToken(), 0);

                String text = ed_resion.getText().toString();
                // An empty reason is refused with an error on the field. Whitespace-only text is
                // not empty and is sent.
                if (!text.equalsIgnoreCase("")) {
                    cancleride(order_id, text);
                } else {
                    ed_resion.setError("Please Enter cancel reason");
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Keeps the keyboard closed when the dialog first appears, until the user taps the reason
        // field.
        InputMethodManager mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mImm.hideSoftInputFromWindow(ed_resion.getWindowToken(), 0);


        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows a blocking spinner and posts the cancellation with the reason through
     * PostCancelBookingService. The reply goes to handlercancleride. With no network it only shows
     * a toast and the reason dialog stays open.
     */
    private void cancleride(String order_id, String text) {
        if (Utility.isNetworkAvailable(mContext)) {

            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();

            String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
            String empGuestID = appSp.getString(SharedPreferenceKeys.GuestID, "");

            Utility.setClickable(main_booking_ride, false);

            PostCancelBookingService pcbservice = new PostCancelBookingService(handlercancleride, mContext);
            pcbservice.execute(order_id, text, "1", empGuestID, email, key);

        } else {
            Utility.showToast(Constants.NET_ERROR, mContext);
        }
    }

    Handler handlercancleride = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Utility.setClickable(main_booking_ride, true);

            // Dismissed before any reload, because getbookinghistry puts a new spinner in pDialog.
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    MyDebug.setLogE("cancel ride response", response + "");
                    String unescaped = response.replace("\\", "");
                    String json = unescaped.substring(1, unescaped.length() - 1);
                    MyDebug.setLogE("cancel ride response", json + "");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String bstatus = jsonObject.getString("bStatus");
                        if (bstatus.equalsIgnoreCase("true")) {
                            String message = jsonObject.getString("sMessage");
                            MyDebug.setLog(TAG, message);
                            Utility.showToast(message, mContext);

                            // After a successful cancel the whole list is fetched again so the row
                            // shows its new status, and then the reason dialog is closed.
                            mAdapter = null;
                            replaceList = "1";
                            getbookinghistry();
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        } else if (bstatus.equalsIgnoreCase("false")) {
                            // A refusal shows the server's message and closes the reason dialog
                            // without reloading.
                            String message = jsonObject.getString("sMessage");
                            MyDebug.setLog(TAG, message);
                            Utility.showToast(message, mContext);
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON still closes the reason dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                }


            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized reply shows the logout alert and closes the reason dialog behind
                // it.
                Utility.showlogoutalert(mContext);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * Not cancelable, so the list reload on OK always runs once the alert is answered. The message
     * parameter is not shown; the text is fixed.
     */
    public void showSucccessAlert(Context mcontext, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle("Thanks !");
        builder.setCancelable(false);
        builder.setMessage("We appreciate your time and valuable feedback in helping us");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter = null;
                        replaceList = "1";
                        getbookinghistry();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Fetches the rating questions for the user's corporate id with a blocking spinner. The reply
     * goes to handlergetquestion, which opens the rating screen. Without a network the guard is
     * freed at once.
     */
    private void getquestion() {

        if (Utility.isNetworkAvailable(mContext)) {

            String corporateId = appSp.getString(SharedPreferenceKeys.CorporateID, "");
            String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
            String user = appSp.getString(SharedPreferenceKeys.USER, "");
            String key = appSp.getString(SharedPreferenceKeys.KEY, "");

            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();

            MyDebug.setLogE(TAG, "this is service call");

            GetFeedBackQuestion getfeedbackquestion = new GetFeedBackQuestion(handlergetquestion, mContext);
            getfeedbackquestion.execute(corporateId, email, user, key);


        } else {

            call = 0;
            Utility.showToast(Constants.NET_ERROR, mContext);
        }
    }

    Handler handlergetquestion = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Closed first, before any parsing, so every outcome clears the spinner.
            if (pDialog != null) {
                pDialog.dismiss();
            }

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {

                    // Unwraps the quoted JSON string the same way as the other replies.
                    String unescaped = response.replace("\\", "");
                    String json = unescaped.substring(1, unescaped.length() - 1);
                    MyDebug.setLogE(TAG, "response car provider" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String bstatus = jsonObject.getString("bStatus");
                        if (bstatus.equalsIgnoreCase("true")) {
                            // A new list each time, so questions from an earlier rating never
                            // carry over.
                            Data.ratingQueBeanArrayList = new ArrayList<RatingQueBean>();

                            if (jsonObject.has("QuestionID")) {
                                QuestionID = jsonObject.getString("QuestionID");
                            }
                            if (jsonObject.has("NoOfQuestions")) {
                                NoOfQuestions = jsonObject.getString("NoOfQuestions");
                            }

                            if (jsonObject.has("Ques")) {
                                JSONArray details = jsonObject.getJSONArray("Ques");
                                for (int i = 0; i < details.length(); i++) {
                                    RatingQueBean dataBean = new RatingQueBean();
                                    JSONObject innerJsobj = details.getJSONObject(i);

                                    // Each question needs Q_id, Question and Options_Count. A
                                    // missing key throws, frees the guard in the catch, and the
                                    // rating screen does not open.
                                    dataBean.setQ_id(innerJsobj.getString("Q_id"));
                                    dataBean.setQuestion(innerJsobj.getString("Question"));
                                    dataBean.setOptions_Count(innerJsobj.getString("Options_Count"));
                                    // Each answer starts blank, for the rating screen to fill in.
                                    dataBean.setAns("");

                                    Data.ratingQueBeanArrayList.add(dataBean);
                                }
                            }

                            // The list was just created, so after a true status the rating screen
                            // opens even when Ques is missing or empty.
                            if (Data.ratingQueBeanArrayList != null) {
                                Intent intent = new Intent(mContext.getApplicationContext(), DriverRatingFragment.class);
                                intent.putExtra("order_id", bookingid);
                                intent.putExtra("QuestionID", QuestionID);
                                intent.putExtra("NoOfQuestions", NoOfQuestions);
                                // Uses request code 1 like the other screens. A RESULT_RATE result
                                // later shows the thanks alert, and any result frees the guard.
                                startActivityForResult(intent, 1);
                            } else {
                                call = 0;
                            }
                        } else if (bstatus.equalsIgnoreCase("false")) {
                            // A false status opens nothing, so the guard is freed here.
                            call = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        call = 0;
                    }
                }


            } else if (msg.arg1 == Data.RESULT_FAILURE) {
                call = 0;
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized reply shows the logout alert and frees the guard, since no
                // rating screen will open.
                Utility.showlogoutalert(mContext);
                call = 0;
            }
        }
    };

}
