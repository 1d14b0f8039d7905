/*
 * Shows a picker list, anchored at the bottom of the screen, for one kind of booking value and
 * returns the chosen row to the caller as an activity result. The shared
 * Constants.Select_listtitle string decides which list appears. getvalues either binds a cached
 * list from the static Data fields or, when that cache is null or empty and the network is up,
 * shows a blocking spinner and starts a background service. Each service reports back through its
 * own Handler field. That handler unlocks the layout, dismisses the shared pDialog, parses the
 * JSON reply into AllCorporateBean rows, keeps them in Data for later visits and binds them
 * through SelectCorporateAdapter1. The adapter calls onButtonClick with the tapped position, which
 * copies that row's name and code into the result Intent and finishes.
 */
package com.renvaria.aaveg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.SelectCorporateAdapter1;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.BookingTypeBean;
import com.renvaria.beans.BranchBean;
import com.renvaria.beans.CommonBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetAllCorporatesService;
import com.renvaria.services.GetBookingTypeService;
import com.renvaria.services.GetBranchRentalCityService;
import com.renvaria.services.GetCarModerService;
import com.renvaria.services.GetCarProvidersService;
import com.renvaria.services.GetGenderService;
import com.renvaria.services.GetPaymentmodeService;
import com.renvaria.services.GetRunetypeService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every adapter built here gets this activity as its OnButtonClick listener, so row taps from any
 * list type come back to onButtonClick with the row position.
 */
public class SelectItemActivity extends Activity implements OnButtonClick {
    /**
     * Log tag passed to MyDebug for the response dumps and the service-call traces.
     */
    private final String TAG = "SelectItemActivity";
    private final String from = "";
    /**
     * Header text, set for each list type in getvalues; the org case and the fallback case keep
     * whatever text the layout gives it.
     */
    private TextView title;
    /**
     * Set to this activity in onCreate just before initUI, which builds the preference reader,
     * dialogs and adapters from it.
     */
    private Context mContext;
    /**
     * Root layout that Utility.setClickable locks while a request runs; the first step of every
     * handler unlocks it again.
     */
    private LinearLayout main_select_layout;
    /**
     * List of choices; each time rows arrive, a new adapter replaces the old one instead of the
     * existing adapter being refilled.
     */
    private ListView itemlist;
    private Intent intent;
    private View line;
    /**
     * Created empty in initUI, and no method in this class adds to it, so the fallback branch of
     * getvalues always finds zero rows.
     */
    private ArrayList<AllCorporateBean> myDataset;
    private SelectCorporateAdapter1 mAdapternew;
    /**
     * Text shown in place of the list when a fetch gives no rows or fails; it is also registered
     * as the ListView's empty view.
     */
    private TextView txt_nodata;
    /**
     * One spinner dialog shared by all requests: each fetch path in getvalues creates a new one,
     * and the handler that receives the reply dismisses it.
     */
    private ProgressDialog pDialog;
    private ArrayList<CommonBean> commonBeanArrayList;
    /**
     * Adapter currently bound to itemlist; onButtonClick reads the tapped row from it, so it must
     * always be the adapter on screen.
     */
    private SelectCorporateAdapter1 corporateAdapter;
    /**
     * Shown, together with the divider line, only while a non-empty list is bound; hidden during
     * fetches and on empty results.
     */
    private RelativeLayout edt_layout;
    private ArrayList<AllCorporateBean> copyarraylist;

    /**
     * Preference reader that supplies the stored email, key, corporate id and guest id sent to the
     * services; a missing value comes back as an empty string.
     */
    private SharedPreferencesUtility appSp;


    /**
     * Sets the content view first so that initUI can find the views, then positions the window and
     * hides the soft keyboard before loading data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list_layout1);
        // A fixed portrait orientation is requested on every API level except exactly 26, where
        // the orientation is left unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Edits the window's attribute object so the window sits at the bottom-left, spans the
        // full width and has no horizontal or vertical margin.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0.0f;
        params.verticalMargin = 0.0f;
        // Must be assigned before initUI, because the preference reader, the progress dialogs and
        // the adapters are all built from it.
        mContext = SelectItemActivity.this;
        // Keeps the soft keyboard hidden whenever this window takes input focus, so the picker
        // opens without it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initUI();
    }

    /**
     * Finds the views, starts with the search area and divider hidden and then hands off to
     * getvalues. Any exception is swallowed, leaving the screen set up only as far as it got.
     */
    private void initUI() {
        try {
            main_select_layout = findViewById(R.id.main_select_layout);
            title = findViewById(R.id.txt_title);
            txt_nodata = findViewById(R.id.txt_nodata);
            line = findViewById(R.id.line);
            // Built here rather than as a field initializer because it needs mContext, which
            // exists only once onCreate has run.
            appSp = new SharedPreferencesUtility(mContext);
            edt_layout = findViewById(R.id.edt_layout);
            edt_layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            itemlist = findViewById(R.id.item_list);
            // Registering the empty view while no adapter is set makes the ListView show
            // txt_nodata and hide itself at once; the two lines below reverse that until a reply
            // or a cache decides what is shown.
            itemlist.setEmptyView(txt_nodata);
            copyarraylist = new ArrayList<>();
            txt_nodata.setVisibility(View.GONE);
            itemlist.setVisibility(View.VISIBLE);
            myDataset = new ArrayList<AllCorporateBean>();
            for (int i = 0; i < 6; i++) {
                if (Constants.Select_listtitle.equalsIgnoreCase("org")) {

                } else if (Constants.Select_listtitle.equalsIgnoreCase("picktype")) {

                }

            }
            // myDataset is still empty here, so this log always reports a size of zero.
            MyDebug.setLog(TAG, "this is the length of list item" + myDataset.size());
            // Runs only after every view has been found, since each branch of getvalues toggles
            // several of them.
            getvalues();
        } catch (Exception ex) {
        }
    }

    /**
     * Compares Constants.Select_listtitle case-insensitively against org, picktype, carmodel,
     * paymode, branch, runtype, bookingtype and gender. Each case binds the matching Data list
     * when it holds rows. When that list is null or empty and the network is available, it shows
     * the spinner, locks the layout and starts the matching service, whose handler binds the reply
     * later. When offline it only shows Constants.NET_ERROR as a toast. Any exception is
     * swallowed.
     */
    public void getvalues() {
        try {
            // The org case sets no title and calls its service with no arguments; its handler also
            // resets the car provider cache.
            if (Constants.Select_listtitle.equalsIgnoreCase("org")) {
                // A null cache and an empty cache both lead to a fetch; the nesting only keeps
                // size() from being called on null.
                if (Data.corporationList != null) {
                    if (Data.corporationList.size() > 0) {
                        // Cached rows are bound straight away with no network call, so corporates
                        // loaded on an earlier visit reappear at once.
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.corporationList, this);
                        itemlist.setAdapter(corporateAdapter);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        txt_nodata.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {
                            // Not cancelable, so the back key cannot close it; handlercrop
                            // dismisses it whatever result code arrives.
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            // Locks the layout for as long as the request runs; handlercrop
                            // unlocks it as its first step, before it looks at the result.
                            Utility.setClickable(main_select_layout, false);
                            (new GetAllCorporatesService(handlercrop, mContext)).execute();
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    // Same fetch as the empty-cache path above, taken when Data.corporationList
                    // has never been assigned.
                    edt_layout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        Utility.setClickable(main_select_layout, false);
                        (new GetAllCorporatesService(handlercrop, mContext)).execute();
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }
            } else if (Constants.Select_listtitle.equalsIgnoreCase("picktype")) {
                // The car provider list is selected by the key picktype, not by a key named after
                // providers.
                title.setText("Select Car Provider");
                if (Data.carprovider != null) {
                    if (Data.carprovider.size() > 0) {
                        // Provider rows cached by an earlier handlercarprovider run, including the
                        // first row that was pre-checked there, are bound without a new request.
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.carprovider, this);
                        itemlist.setAdapter(corporateAdapter);
                        txt_nodata.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        txt_nodata.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {

                            // emailid and email read the same EMAIL preference, so
                            // GetCarProvidersService receives that value as both of its first two
                            // arguments, followed by the key.
                            String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            MyDebug.setLogE(TAG, "this is service call");
                            // Locks the layout only after the dialog is showing;
                            // handlercarprovider reverses both steps when it runs.
                            Utility.setClickable(main_select_layout, false);
                            (new GetCarProvidersService(handlercarprovider, mContext)).execute(emailid,email,key);
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    edt_layout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        // Same provider request as the empty-cache path, for the case where
                        // Data.carprovider has never been assigned.
                        String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.show();
                        MyDebug.setLogE(TAG, "this is service call");
                        Utility.setClickable(main_select_layout, false);
                        (new GetCarProvidersService(handlercarprovider, mContext)).execute(emailid,email,key);
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }
            } else if (Constants.Select_listtitle.equalsIgnoreCase("carmodel")) {
                // The car model request sends, after the email, email and key, the stored
                // corporate id and the current Data.brachid and Data.runTypeID, each turned into
                // text with String.valueOf.
                title.setText("Select Car Model");
                if (Data.carmodel != null) {
                    // When a branch pick in onButtonClick has replaced this cache with an empty
                    // list, the size test fails here and models are requested again.
                    if (Data.carmodel.size() > 0) {
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.carmodel, this);
                        itemlist.setAdapter(corporateAdapter);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        txt_nodata.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.GONE);
                        txt_nodata.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {
                            String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                            // Read only for the model request; an unset corporate id is sent as an
                            // empty string.
                            String corporateId = appSp.getString(SharedPreferenceKeys.CorporateID, "");
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.show();
                            MyDebug.setLogE(TAG, "this is service call");
                            // handlercarmodel receives the reply and, only on a true status,
                            // replaces Data.carmodel.
                            Utility.setClickable(main_select_layout, false);
                            (new GetCarModerService(handlercarmodel, mContext)).execute(emailid,email,key,corporateId,String.valueOf(Data.brachid),String.valueOf(Data.runTypeID));
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    txt_nodata.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    edt_layout.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                        String corporateId = appSp.getString(SharedPreferenceKeys.CorporateID, "");
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.show();
                        MyDebug.setLogE(TAG, "this is service call");
                        Utility.setClickable(main_select_layout, false);
                        (new GetCarModerService(handlercarmodel, mContext)).execute(emailid,email,key,corporateId,String.valueOf(Data.brachid),String.valueOf(Data.runTypeID));
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }
            } else if (Constants.Select_listtitle.equalsIgnoreCase("paymode")) {
                // Payment modes are requested with the stored guest id as a fourth argument, after
                // the email, email and key.
                title.setText("Select Payment Mode");
                if (Data.paymode != null) {
                    // A cache left empty by a false status or a failed parse in handlerpaymode
                    // leads to a new request on the next visit.
                    if (Data.paymode.size() > 0) {
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.paymode, this);
                        itemlist.setAdapter(corporateAdapter);
                        txt_nodata.setVisibility(View.GONE);
                        itemlist.setVisibility(View.VISIBLE);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        txt_nodata.setVisibility(View.GONE);
                    } else {
                        edt_layout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        txt_nodata.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {
                            String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                            // Guest id read from preferences; it is the only value that separates
                            // this request from the email and key pair the other services use.
                            String guestId = appSp.getString(SharedPreferenceKeys.GuestID, "");
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.show();
                            MyDebug.setLogE(TAG, "this is service call");
                            Utility.setClickable(main_select_layout, false);
                            (new GetPaymentmodeService(handlerpaymode, mContext)).execute(emailid,email,key,guestId);
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    edt_layout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                        String guestId = appSp.getString(SharedPreferenceKeys.GuestID, "");
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.show();
                        MyDebug.setLogE(TAG, "this is service call");
                        Utility.setClickable(main_select_layout, false);
                        (new GetPaymentmodeService(handlerpaymode, mContext)).execute(emailid,email,key,guestId);
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }

            } else if (Constants.Select_listtitle.equalsIgnoreCase("branch")) {
                // Branch rental cities come from Data.branchlistselection, the list of display
                // rows that handlerBrach builds alongside Data.branchList.
                title.setText("Select Car Rental City");
                if (Data.branchlistselection != null) {
                    if (Data.branchlistselection.size() > 0) {
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.branchlistselection, this);
                        itemlist.setAdapter(corporateAdapter);
                        txt_nodata.setVisibility(View.GONE);
                        itemlist.setVisibility(View.VISIBLE);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        txt_nodata.setVisibility(View.GONE);
                    } else {
                        txt_nodata.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            Utility.setClickable(main_select_layout, false);

                            // The branch service takes the corporate id first, then the email and
                            // key, an order unlike the provider and model requests.
                            String corporateId = appSp.getString(SharedPreferenceKeys.CorporateID, "");
                            String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                            (new GetBranchRentalCityService(handlerBrach, mContext)).execute(corporateId,emailid,key);
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    edt_layout.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        Utility.setClickable(main_select_layout, false);

                        // The preferences are read after the dialog is shown and the layout is
                        // locked, but before the service starts, so the request always carries the
                        // values stored at this moment.
                        String corporateId = appSp.getString(SharedPreferenceKeys.CorporateID, "");
                        String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                        (new GetBranchRentalCityService(handlerBrach, mContext)).execute(corporateId, emailid,key);
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }
            } else if (Constants.Select_listtitle.equalsIgnoreCase("runtype")) {
                // Pickup types are the list whose rows also carry remarks back to the caller.
                title.setText("Select Pickup Type");
                // Clearing the cache here means the null test below always fails, so pickup types
                // are fetched again on every visit while the network is up.
                Data.runtype=null;
                if (Data.runtype != null) {
                    if (Data.runtype.size() > 0) {
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.runtype, this);
                        itemlist.setAdapter(corporateAdapter);
                        txt_nodata.setVisibility(View.GONE);
                        itemlist.setVisibility(View.VISIBLE);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        txt_nodata.setVisibility(View.GONE);
                    } else {
                        txt_nodata.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            Utility.setClickable(main_select_layout, false);
                            (new GetRunetypeService(handlerruntype, mContext)).execute();
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    edt_layout.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        Utility.setClickable(main_select_layout, false);
                        (new GetRunetypeService(handlerruntype, mContext)).execute();
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }
            } else if (Constants.Select_listtitle.equalsIgnoreCase("bookingtype")) {
                // Booking types use a service that takes only the email and the key.
                title.setText("Select Booking Type");
                // Clearing bookingTypeBeans here likewise sends every visit to the fetch in the
                // outer else branch below.
                Data.bookingTypeBeans=null;
                if (Data.bookingTypeBeans != null) {
                    if (Data.runtype.size() > 0) {
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.runtype, this);
                        itemlist.setAdapter(corporateAdapter);
                        txt_nodata.setVisibility(View.GONE);
                        itemlist.setVisibility(View.VISIBLE);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        txt_nodata.setVisibility(View.GONE);
                    } else {
                        txt_nodata.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            Utility.setClickable(main_select_layout, false);
                            // Only two values are sent here, the email and the key, without the
                            // duplicated email the other services receive.
                            String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                            (new GetBookingTypeService(handlerBookingType, mContext)).execute(emailid,key);
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    edt_layout.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        Utility.setClickable(main_select_layout, false);
                        String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                        (new GetBookingTypeService(handlerBookingType, mContext)).execute(emailid,key);
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }
            } else if (Constants.Select_listtitle.equalsIgnoreCase("gender")) {
                // Gender options are fetched with no arguments and cached in Data.gender.
                title.setText("Select Gender");
                if (Data.gender != null) {
                    if (Data.gender.size() > 0) {
                        // Gender rows cached by handlergender are reused without another request
                        // for as long as Data.gender holds rows.
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.gender, this);
                        itemlist.setAdapter(corporateAdapter);
                        txt_nodata.setVisibility(View.GONE);
                        itemlist.setVisibility(View.VISIBLE);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        txt_nodata.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        if (Utility.isNetworkAvailable(mContext)) {
                            pDialog = new ProgressDialog(mContext);
                            pDialog.setMessage("Please wait...");
                            pDialog.setIndeterminate(false);
                            pDialog.getWindow().setGravity(Gravity.BOTTOM);
                            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pDialog.setCancelable(false);
                            pDialog.show();
                            Utility.setClickable(main_select_layout, false);
                            (new GetGenderService(handlergender, mContext)).execute();
                        } else
                            Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                } else {
                    edt_layout.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    if (Utility.isNetworkAvailable(mContext)) {
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.getWindow().setGravity(Gravity.BOTTOM);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        Utility.setClickable(main_select_layout, false);
                        (new GetGenderService(handlergender, mContext)).execute();
                    } else
                        Utility.showToast(Constants.NET_ERROR, mContext);
                }
            } else {
                // Reached for any other key, such as city; since myDataset is empty, this shows
                // only the no-data text and hides the list, search area and divider.
                if (myDataset != null) {
                    if (myDataset.size() > 0) {
                        corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, myDataset, this);
                        itemlist.setAdapter(corporateAdapter);
                        txt_nodata.setVisibility(View.GONE);
                        itemlist.setVisibility(View.VISIBLE);
                        edt_layout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        txt_nodata.setVisibility(View.VISIBLE);
                        itemlist.setVisibility(View.GONE);
                        edt_layout.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            }


        } catch (Exception ex) {
        }
    }


    /**
     * The lint suppression applies only to the handlercrop field; the other Handler fields are
     * declared without it.
     */
    @SuppressLint("HandlerLeak")
    Handler handlercrop = new Handler() {
        // Handles the corporate list reply: arg1 holds one of the Data.RESULT_* codes and obj the
        // raw response text. Created with the default constructor during construction of the
        // activity, so it runs on the main thread, where views may be changed.
        public void handleMessage(Message message) {
            // Unlocked and dismissed before the result is checked, so the failure and logout paths
            // also leave the screen usable.
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                // A null or blank reply with a success code does nothing more, leaving the list
                // area as getvalues left it.
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        // Assumes a JSON array wrapped in a quoted, escaped string: for the text
                        // "[{\"CorporateName\":\"A\"}]" with its outer quotes, removing every
                        // backslash and then the first and last characters leaves
                        // [{"CorporateName":"A"}]. Backslashes inside values are removed too.
                        String unescaped = response.replace("\\", "");
                        // A reply of a single character makes substring(1, 0) throw
                        // StringIndexOutOfBoundsException, which the JSONException catch below
                        // does not handle.
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE(TAG, "response crop " + json);

                        // Both lists are replaced before parsing. A JSON error partway through
                        // therefore leaves corporationList partly filled, and the now empty
                        // carprovider list makes the next picktype visit fetch providers again.
                        Data.corporationList = new ArrayList<>();
                        Data.carprovider = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(json);
                        int i;
                        // Each element needs CorporateName, CompanyCode and PaymentTerms;
                        // getString throws JSONException on a missing key, which ends the loop and
                        // skips the binding below.
                        for (i = 0; i < jsonArray.length(); i++) {
                            AllCorporateBean bean = new AllCorporateBean();
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("CorporateName"));
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("CompanyCode"));
                            bean.setPaymentTerms(jsonArray.getJSONObject(i).getString("PaymentTerms"));
                            // Every corporate row starts unchecked, unlike provider rows, where
                            // the first arrives checked.
                            bean.setIscheck(false);
                            Data.corporationList.add(bean);

                        }
                        // An array with no elements shows the no-data text and hides the list,
                        // search area and divider.
                        if (Data.corporationList.size() > 0) {
                            copyarraylist = Data.corporationList;
                            corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.corporationList, SelectItemActivity.this);
                            itemlist.setAdapter(corporateAdapter);
                            txt_nodata.setVisibility(View.GONE);
                            edt_layout.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            itemlist.setVisibility(View.VISIBLE);
                        } else {
                            edt_layout.setVisibility(View.GONE);
                            txt_nodata.setVisibility(View.VISIBLE);
                            line.setVisibility(View.GONE);
                            itemlist.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // Parse errors are only printed; the dialog is already gone, and the list
                        // keeps whatever adapter it had before.
                        e.printStackTrace();
                    }
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized code shows the logout prompt from Utility; a failure code only
                // leaves the layout unlocked and the dialog dismissed.
                Utility.showlogoutalert(mContext);
            }
        }
    };
    /**
     * Parses pickup types the same way as handlercrop. It maps RunTypeID to the code, Run to the
     * name and Remarks to the payment terms field, which onButtonClick returns as remarks.
     */
    Handler handlerruntype = new Handler() {
        public void handleMessage(Message message) {
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        String unescaped = response.replace("\\", "");
                        // Same unwrapping as in handlercrop: backslashes removed, then the first
                        // and last characters dropped, so a one-character reply throws here too.
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE(TAG, "response" + json);
                        // Only Data.runtype is replaced here; getvalues clears it again on the
                        // next runtype visit.
                        Data.runtype = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(json);
                        int i;
                        for (i = 0; i < jsonArray.length(); i++) {
                            AllCorporateBean bean = new AllCorporateBean();
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("RunTypeID"));
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("Run"));
                            bean.setIscheck(false);
                            // Remarks are stored in the payment terms slot because
                            // AllCorporateBean is the only row type the adapter receives.
                            bean.setPaymentTerms(jsonArray.getJSONObject(i).getString("Remarks"));
                            Data.runtype.add(bean);
                        }
                        // The null test always passes here, since the list was assigned a few
                        // lines above; only the size decides between rows and the no-data text.
                        if (Data.runtype != null) {
                            if (Data.runtype.size() > 0) {
                                corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.runtype, SelectItemActivity.this);
                                itemlist.setAdapter(corporateAdapter);
                                txt_nodata.setVisibility(View.GONE);
                                edt_layout.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            } else {
                                edt_layout.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                txt_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * Unlike the other handlers, this one parses the booking type reply directly as a JSON object
     * holding a BookingType array, with no backslash or quote stripping.
     */
    Handler handlerBookingType = new Handler() {
        public void handleMessage(Message message) {
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        // Logs the raw reply, since no unwrapped copy exists for this service.
                        MyDebug.setLogE(TAG, "response" + response);
                        // Builds two lists in the same order: BookingTypeBean rows kept in
                        // Data.bookingTypeBeans, and AllCorporateBean copies in
                        // bookingtypelistselection that the adapter displays; index i refers to
                        // the same entry in both.
                        Data.bookingTypeBeans = new ArrayList<BookingTypeBean>();
                        Data.bookingtypelistselection=new ArrayList<>();
                        JSONObject jsonObject=new JSONObject(response);
                        // getJSONArray throws JSONException when BookingType is missing, leaving
                        // both lists empty and the list area unchanged.
                        JSONArray jsonArray=jsonObject.getJSONArray("BookingType");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            BookingTypeBean bookingTypeBean=new BookingTypeBean();
                            bookingTypeBean.setID(jsonArray.getJSONObject(i).getString("ID"));
                            bookingTypeBean.setBookingType(jsonArray.getJSONObject(i).getString("BookingType"));
                            Data.bookingTypeBeans.add(bookingTypeBean);

                            AllCorporateBean bean = new AllCorporateBean();
                            // ID becomes the code and BookingType the name, so onButtonClick
                            // returns them as listitemid and listitem.
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("ID"));
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("BookingType"));
                            bean.setIscheck(false);
                            Data.bookingtypelistselection.add(bean);
                        }
                        if (Data.bookingtypelistselection!= null) {
                            if (Data.bookingtypelistselection.size() > 0) {
                                copyarraylist=Data.bookingtypelistselection;
                                corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.bookingtypelistselection, SelectItemActivity.this);
                                itemlist.setAdapter(corporateAdapter);
                                txt_nodata.setVisibility(View.GONE);
                                edt_layout.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            } else {
                                edt_layout.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                txt_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };


    private final String[] gender = {"Male", "Female"};
    private final String[] runtype = {"Local", "Apt.Transfer / Office Drop", "Outstation"};
    /**
     * Maps GenderID to the code and Gender to the name; apart from those keys it follows
     * handlerruntype step by step.
     */
    Handler handlergender = new Handler() {
        public void handleMessage(Message message) {
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        String unescaped = response.replace("\\", "");
                        // Gender replies need the same quoted-string wrapping as the corporate
                        // reply, or the JSONArray constructor below throws.
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE(TAG, "response" + json);
                        // Replacing Data.gender before parsing means a JSON error leaves it partly
                        // filled, and getvalues binds those rows on the next visit as long as at
                        // least one was added.
                        Data.gender = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(json);
                        int i;
                        for (i = 0; i < jsonArray.length(); i++) {
                            AllCorporateBean bean = new AllCorporateBean();
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("GenderID"));
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("Gender"));
                            bean.setIscheck(false);
                            Data.gender.add(bean);
                        }
                        if (Data.gender != null) {
                            if (Data.gender.size() > 0) {
                                corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.gender, SelectItemActivity.this);
                                itemlist.setAdapter(corporateAdapter);
                                txt_nodata.setVisibility(View.GONE);
                                edt_layout.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            } else {
                                edt_layout.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                // With zero gender rows only the no-data text shows; the list
                                // itself keeps its previous adapter and visibility.
                                txt_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };


    /**
     * Builds Data.branchList of BranchBean and the displayable Data.branchlistselection side by
     * side from BranchID and BranchName, so getvalues can bind the second list on the next branch
     * visit without a request.
     */
    Handler handlerBrach = new Handler() {
        public void handleMessage(Message message) {
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        String unescaped = response.replace("\\", "");
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE(TAG, "response" + json);
                        // Both branch lists are recreated on each successful reply; index i holds
                        // the same branch in each.
                        Data.branchList = new ArrayList<BranchBean>();
                        Data.branchlistselection = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(json);
                        int i;
                        for (i = 0; i < jsonArray.length(); i++) {
                            BranchBean branchBean = new BranchBean();
                            branchBean.setBranchID(jsonArray.getJSONObject(i).getString("BranchID"));
                            branchBean.setBranchName(jsonArray.getJSONObject(i).getString("BranchName"));
                            Data.branchList.add(branchBean);

                            AllCorporateBean bean = new AllCorporateBean();
                            // BranchID becomes the code and BranchName the name, which
                            // onButtonClick returns as listitemid and listitem.
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("BranchID"));
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("BranchName"));
                            bean.setIscheck(false);
                            Data.branchlistselection.add(bean);
                        }
                        if (Data.branchlistselection != null) {
                            if (Data.branchlistselection.size() > 0) {
                                copyarraylist=Data.branchlistselection;
                                corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.branchlistselection, SelectItemActivity.this);
                                itemlist.setAdapter(corporateAdapter);
                                txt_nodata.setVisibility(View.GONE);
                                edt_layout.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            } else {
                                edt_layout.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                txt_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                // A failure code leaves the branch list area as it was, while an unauthorized code
                // asks the user to log out through Utility.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * Car providers map ProviderID to the code and Provider to the name; unlike the other lists,
     * the first row is marked checked as soon as it arrives.
     */
    Handler handlercarprovider = new Handler() {
        public void handleMessage(Message message) {
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        String unescaped = response.replace("\\", "");
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE(TAG, "response car provider" + json);
                        Data.carprovider = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(json);
                        int i;
                        for (i = 0; i < jsonArray.length(); i++) {
                            AllCorporateBean bean = new AllCorporateBean();
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("Provider"));
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("ProviderID"));
                            // Only index 0 is pre-checked: a three-row reply gives checked,
                            // unchecked, unchecked.
                            bean.setIscheck(i == 0);
                            Data.carprovider.add(bean);
                        }
                        if (Data.carprovider.size() > 0) {
                            copyarraylist=Data.carprovider;
                            corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.carprovider, SelectItemActivity.this);
                            itemlist.setAdapter(corporateAdapter);
                            corporateAdapter.notifyDataSetChanged();
                            // A non-empty provider reply clears the no-data text and makes the
                            // list visible again, undoing an earlier failure display.
                            txt_nodata.setVisibility(View.GONE);
                            edt_layout.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            itemlist.setVisibility(View.VISIBLE);
                        } else {
                            edt_layout.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            txt_nodata.setVisibility(View.VISIBLE);
                            itemlist.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
                // Unlike handlercrop, a failure code here replaces the list with the no-data text.
                txt_nodata.setVisibility(View.VISIBLE);
                itemlist.setVisibility(View.GONE);
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * Expects the unwrapped reply to be a JSON object holding bStatus, sMessage and a models array
     * whose entries carry CarType and MakeID.
     */
    Handler handlercarmodel = new Handler() {
        public void handleMessage(Message message) {
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        String unescaped = response.replace("\\", "");
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE(TAG, "response car model" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        // Starts empty, so a reply without bStatus matches neither true nor false
                        // and changes nothing visible.
                        String bStatus = "";
                        String sMessage = "";
                        if (jsonObject.has("bStatus")) {
                            bStatus = jsonObject.getString("bStatus");
                        }
                        if (jsonObject.has("sMessage")) {
                            sMessage = jsonObject.getString("sMessage");
                        }
                        // bStatus is compared as text; getString turns a JSON boolean true into
                        // "true", so both a boolean and a string pass.
                        if (bStatus.equalsIgnoreCase("true")) {
                            // The cache is replaced only on a true status; a false status keeps
                            // the models cached before and just shows the no-data text.
                            Data.carmodel = new ArrayList<>();
                            // getJSONArray throws JSONException when models is missing or is not
                            // an array, leaving Data.carmodel as the new empty list so the next
                            // visit fetches again.
                            JSONArray jsonArray = jsonObject.getJSONArray("models");
                            // An empty array reaches the no-data branch below.
                            if (jsonArray != null) {
                                int i;
                                for (i = 0; i < jsonArray.length(); i++) {
                                    AllCorporateBean bean = new AllCorporateBean();
                                    bean.setCorporateName(jsonArray.getJSONObject(i).getString("CarType"));
                                    // MakeID becomes the code sent back as listitemid, and CarType
                                    // the visible name.
                                    bean.setCompanyCode(jsonArray.getJSONObject(i).getString("MakeID"));
                                    bean.setIscheck(false);
                                    Data.carmodel.add(bean);
                                }
                                if (Data.carmodel.size() > 0) {
                                    copyarraylist=Data.carprovider;
                                    corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.carmodel, SelectItemActivity.this);
                                    itemlist.setAdapter(corporateAdapter);
                                    corporateAdapter.notifyDataSetChanged();
                                    txt_nodata.setVisibility(View.GONE);
                                    edt_layout.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    itemlist.setVisibility(View.VISIBLE);
                                } else {
                                    edt_layout.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    txt_nodata.setVisibility(View.VISIBLE);
                                    itemlist.setVisibility(View.GONE);
                                }
                            }

                        } else if (bStatus.equalsIgnoreCase("false")) {
                            // A false status hides the list but leaves the search area and divider
                            // as they were.
                            txt_nodata.setVisibility(View.VISIBLE);
                            itemlist.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A blank reply with a success code counts as no data here, unlike in
                    // handlercrop, where it is ignored.
                    txt_nodata.setVisibility(View.VISIBLE);
                    itemlist.setVisibility(View.GONE);
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
                txt_nodata.setVisibility(View.VISIBLE);
                itemlist.setVisibility(View.GONE);
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * Mirrors handlercarmodel but reads rows of PMode and PaymodeId from an optional mode array.
     */
    Handler handlerpaymode = new Handler() {
        public void handleMessage(Message message) {
            Utility.setClickable(main_select_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        String unescaped = response.replace("\\", "");
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE(TAG, "response pay mode" + json);
                        // Replaced before the status is checked, so a false status, a missing mode
                        // array or a JSON error leaves an empty cache, and the next paymode visit
                        // fetches again.
                        Data.paymode = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(json);
                        String bStatus = "";
                        String sMessage = "";
                        if (jsonObject.has("bStatus")) {
                            bStatus = jsonObject.getString("bStatus");
                        }
                        if (jsonObject.has("sMessage")) {
                            sMessage = jsonObject.getString("sMessage");
                        }
                        if (bStatus.equalsIgnoreCase("true")) {
                            // A missing mode key or an empty array adds no rows, which leads to
                            // the no-data branch below.
                            if (jsonObject.has("mode")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("mode");
                                if (jsonArray.length() > 0) {
                                    int i;
                                    for (i = 0; i < jsonArray.length(); i++) {
                                        AllCorporateBean bean = new AllCorporateBean();
                                        bean.setCorporateName(jsonArray.getJSONObject(i).getString("PMode"));
                                        // PaymodeId becomes the code returned as listitemid, and
                                        // PMode the name.
                                        bean.setCompanyCode(jsonArray.getJSONObject(i).getString("PaymodeId"));
                                        bean.setIscheck(false);
                                        Data.paymode.add(bean);
                                    }
                                }
                            }
                            if (Data.paymode.size() > 0) {
                                copyarraylist=Data.carprovider;
                                corporateAdapter = new SelectCorporateAdapter1(mContext, R.layout.select_listitem_layout, Data.paymode, SelectItemActivity.this);
                                itemlist.setAdapter(corporateAdapter);
                                corporateAdapter.notifyDataSetChanged();
                                txt_nodata.setVisibility(View.GONE);
                                edt_layout.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                itemlist.setVisibility(View.VISIBLE);
                            } else {
                                edt_layout.setVisibility(View.GONE);
                                txt_nodata.setVisibility(View.VISIBLE);
                                line.setVisibility(View.GONE);
                                itemlist.setVisibility(View.GONE);
                            }
                        } else if (bStatus.equalsIgnoreCase("false")) {
                            // A false status shows the no-data text but, unlike the empty-rows
                            // branch above, leaves the search area and divider untouched.
                            txt_nodata.setVisibility(View.VISIBLE);
                            itemlist.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    txt_nodata.setVisibility(View.VISIBLE);
                    itemlist.setVisibility(View.GONE);
                }

            } else if (message.arg1 == Data.RESULT_FAILURE) {
                // A failure code shows the no-data text and hides the list, as the provider and
                // model handlers do.
                txt_nodata.setVisibility(View.VISIBLE);
                itemlist.setVisibility(View.GONE);
            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * Called by the adapter when a row is tapped; only position is used. It copies the row at that
     * position into a result Intent under listitem and, for most list types, listitemid, then sets
     * Constants.RESULT_OK and finishes. Any exception is swallowed, and in that case no result is
     * set and the picker stays open.
     */
    @Override
    public void onButtonClick(int id, View view, Object data, int position) {
        try {
            Intent result = new Intent();
            if (Constants.Select_listtitle.equalsIgnoreCase("city")) {
                // The city case reads from myDataset, not from the adapter, so its position must
                // index that list.
                result.putExtra("listitem", myDataset.get(position).getCorporateName());
            } else if (Constants.Select_listtitle.equalsIgnoreCase("picktype")) {
                // The adapter item at the tapped position supplies both extras; for a provider row
                // these are the Provider and ProviderID values parsed in handlercarprovider.
                String name = corporateAdapter.getItem(position).getCorporateName();
                String code = corporateAdapter.getItem(position).getCompanyCode();
                result.putExtra("listitem", name);
                result.putExtra("listitemid", code);
            }else if (Constants.Select_listtitle.equalsIgnoreCase("carmodel")) {
                String name = corporateAdapter.getItem(position).getCorporateName();
                String code = corporateAdapter.getItem(position).getCompanyCode();
                result.putExtra("listitem", name);
                result.putExtra("listitemid", code);
            }else if (Constants.Select_listtitle.equalsIgnoreCase("paymode")) {
                String name = corporateAdapter.getItem(position).getCorporateName();
                String code = corporateAdapter.getItem(position).getCompanyCode();
                result.putExtra("listitem", name);
                result.putExtra("listitemid", code);
            }else if (Constants.Select_listtitle.equalsIgnoreCase("gender")) {
                String name = corporateAdapter.getItem(position).getCorporateName();
                String code = corporateAdapter.getItem(position).getCompanyCode();
                result.putExtra("listitem", name);
                result.putExtra("listitemid", code);
            }else if (Constants.Select_listtitle.equalsIgnoreCase("runtype")) {
                String name = corporateAdapter.getItem(position).getCorporateName();
                String code = corporateAdapter.getItem(position).getCompanyCode();
                result.putExtra("listitem", name);
                result.putExtra("listitemid", code);
                // Only pickup types also return remarks, taken from the payment terms field that
                // handlerruntype filled from Remarks.
                result.putExtra("remarks", corporateAdapter.getItem(position).getPaymentTerms());
            } else if (Constants.Select_listtitle.equalsIgnoreCase("bookingtype")) {
                String name = corporateAdapter.getItem(position).getCorporateName();
                String code = corporateAdapter.getItem(position).getCompanyCode();
                result.putExtra("listitem", name);
                result.putExtra("listitemid", code);
            } else if (Constants.Select_listtitle.equalsIgnoreCase("branch")) {
                MyDebug.setLog("Adapter",""+ corporateAdapter.getCount());
                // The bean is read once and both extras come from it, giving the BranchName as
                // listitem and the BranchID as listitemid.
                AllCorporateBean bean =   corporateAdapter.getItem(position);
                String name =bean.getCorporateName();
                String code = bean.getCompanyCode();
                result.putExtra("listitem", name);
                result.putExtra("listitemid", code);
                MyDebug.setLog("Adapter",position+ " Name " + name);
                // Choosing a branch empties the cached car models, so the next carmodel visit
                // finds a non-null empty list and requests models again with the new branch.
                Data.carmodel=new ArrayList<>();
            } else {
                // Any other key, org included, returns only the name, with no listitemid extra.
                result.putExtra("listitem", corporateAdapter.getItem(position).getCorporateName());
            }
            // The result code is Constants.RESULT_OK. finish() then closes the picker, and the
            // Intent reaches the starting activity if this one was started for a result.
            setResult(Constants.RESULT_OK, result);
            finish();
        } catch (Exception ex) {
        }

    }


}
