/*
 * Shows the signed-in user's invoice history for a filter of city, provider, month and fiscal
 * year, all held in static fields of Data shared with other screens. onCreateView binds the views
 * and sets default filters in initUI, then getinvoicelist starts GetInvoiceListService, whose
 * reply arrives as a Message in handlerinvoicehistory. That handler parses the JSON into
 * Data.invoicehistory and binds it to the RecyclerView, or shows the empty-history text instead.
 * The drawer's right image and filter text open InvoiceFilterFragmentActivity with request code 1,
 * and onActivityResult either re-queries with the current filter or resets it to defaults first.
 * Tapping a row opens InvoiecDetailActivity for that invoice.
 */
package com.renvaria.drawer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.Utils.AppVersions;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.aaveg.InvoiceFilterFragmentActivity;
import com.renvaria.aaveg.InvoiecDetailActivity;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.adapter.InvoiceListNewAdapter;
import com.renvaria.beans.InvoiceBean;
import com.renvaria.beans.InvoiceHistoryBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetInvoiceListService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoceHistoryFragment extends Fragment implements  OnButtonClick {
    private final String TAG = "InvoceHistoryFragment";
    private RecyclerView invoicelist;
    private InvoiceListNewAdapter invoiceListNewAdapter;
    private ArrayList<InvoiceHistoryBean> myDataset;
    private ArrayList<InvoiceBean> invoiceBeanArrayList;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private SharedPreferencesUtility appSp;
    /**
     * Overwritten with the TYPE extra returned by the filter screen; the switch in
     * onActivityResult reads it.
     */
    private String TYPE = "NEW";
    private TextView txt_nohistory;
    private RelativeLayout invoice_list_mainlayout;
    private AppVersions mAppVersions;
    /**
     * Set in initUI to fixed shares of the screen width.
     */
    private Integer widthofImage = 0, widthImage = 0;
    /**
     * Current calendar month, 1 to 12, read in initUI and used to pick the fiscal year.
     */
    private int month;
    /**
     * Created afresh on each online request in getinvoicelist and dismissed by the handler when
     * any reply arrives.
     */
    private ProgressDialog pDialog;

    /**
     * Kept across onCreateView calls so the same inflated view is reused when the fragment's view
     * is rebuilt.
     */
    View rootView = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the Context for preferences, adapters, dialogs and intents.
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard left open by the previous screen, using the token of this
        // fragment's window; getView is non-null here once onCreateView has returned rootView.
        InputMethodManager imm = (InputMethodManager)getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused rootView may still be attached to the old container, and a view can have only
        // one parent, so it is detached first. Only the first call inflates.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.invoice_history_layout, container,
                        false);
            } catch (InflateException e) {
            }
        }
        // Order matters: initUI binds the views and fills the default filters that getinvoicelist
        // sends, and setListner then takes over the shared drawer controls. Each view rebuild
        // re-runs all three, so the filters return to their defaults and a new request is sent.
        initUI();
        getinvoicelist();
        setListner();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used by both filter click listeners in setListner.
        if (requestCode == 1 && resultCode == Constants.RESULT_OK) {
            TYPE = data.getStringExtra("TYPE");
            MyDebug.setLog(TAG, "OnActivityFor Result type == " + TYPE);
            switch (TYPE) {
                // Re-queries with whatever the Data filter fields hold now; the old list is
                // dropped and the adapter reference cleared so the reply builds a new one.
                case "Filter":
                    MyDebug.setLog(TAG, "OnActivityFor Result filter");
                    if (Data.invoicehistory != null) {
                        Data. invoicehistory = new ArrayList<>();
                    }
                    invoiceListNewAdapter = null;
                    getinvoicelist();
                    break;
                // Resets every filter to the defaults initUI computes, except that the provider
                // becomes "1" rather than the first car provider's code.
                case "Clear":
                    MyDebug.setLog(TAG, "OnActivityFor Result clear");
                    if (Data.invoicehistory != null) {
                        Data. invoicehistory = new ArrayList<>();
                    }
                    // Data.invoice_dfiscal is the fiscal year stored by initUI, so this restores
                    // it.
                    Data.invoicefiscal = Data.invoice_dfiscal;

                    SimpleDateFormat month_date = new SimpleDateFormat("MM");
                    Date currentDate = new Date();
                    MyDebug.setLog(TAG ,"Current month  1 ##  is " + month_date.format(currentDate));

                    // Format "MM" yields a two-digit month such as "04", which parses to 4, so the
                    // month is sent without a leading zero.
                    int cMonth = Integer.parseInt(month_date.format(currentDate));
                    MyDebug.setLog(TAG, "Current month is " + cMonth);
                    Data.filterinvoicemonth = String.valueOf(cMonth + "");
                    Data.filterinvoiceprpovider = "1";
                    Data.filterinvoicecity = appSp.getString(SharedPreferenceKeys.BranchID, "");
                    invoiceListNewAdapter = null;
                    invoicelist.setVisibility(View.GONE);
                    getinvoicelist();
                    break;
            }

        } else if(requestCode == 1 && resultCode == Constants.RESULT_CLOSE) {
            MyDebug.setLog(TAG, "OnActivityFor Result");
        }else{
            MyDebug.setLog(TAG, "OnActivityFor Result  else ");
        }
    }
    /**
     * Binds the views and fills the shared filter defaults; any exception is printed and
     * swallowed, leaving the later fields unset.
     */
    public void initUI() {
        try {
            appSp = new SharedPreferencesUtility(mContext);
            mAppVersions = new AppVersions(mContext);
            invoice_list_mainlayout=rootView.findViewById(R.id.invoice_list_mainlayout);
            txt_nohistory = rootView.findViewById(R.id.txt_nohistory);
            txt_nohistory.setVisibility(View.GONE);
            invoicelist = rootView.findViewById(R.id.invoce_list);
            invoicelist.setHasFixedSize(true);
            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getActivity());
            invoicelist.setLayoutManager(mLayoutManager);
            /*Get width of device */
            DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
            // Example: on a 1080-pixel-wide screen widthofImage is (int)162.0 = 162 and widthImage
            // is (int)75.6 = 75, because the casts truncate.
            widthofImage = (int) (displaymetrics.widthPixels * .15);
            widthImage = (int) (displaymetrics.widthPixels * .07);
            System.out.print("widthofImage" + widthofImage);
            /*Default fiscal year, month, provider and city for filter */
            int year = Calendar.getInstance().get(Calendar.YEAR);

            SimpleDateFormat month_date = new SimpleDateFormat("MM");
            Date currentDate = new Date();
            MyDebug.setLog(TAG,"Current month  1 ##  is " + month_date.format(currentDate));

            month = Integer.parseInt(month_date.format(currentDate));
            MyDebug.setLog(TAG, "Current month is " + month);
            // Months after March start the next fiscal year label: in month 5 of year Y the fiscal
            // year is Y+1, while in month 2 it stays Y.
            if (month > 3) {
                year = year + 1;
            }
            MyDebug.setLog(TAG, "Fiscal year is " + year);
            // Kept in invoice_dfiscal as well as invoicefiscal so the Clear result can restore it
            // after the filter screen changes invoicefiscal.
            Data. invoice_dfiscal = String.valueOf(year + "");
            Data.invoicefiscal = Data.invoice_dfiscal;
            Data.filterinvoicemonth = String.valueOf(month + "");
            // The provider default is the company code of the first car provider, when that list
            // has a non-null first entry; otherwise any earlier value stays.
            if (Data.carprovider != null && Data.carprovider.size() > 0 && Data.carprovider.get(0) != null)
                Data.filterinvoiceprpovider = Data.carprovider.get(0).getCompanyCode();

            // An empty provider code falls back to "1"; a null one is left for getinvoicelist to
            // handle.
            if (Data.filterinvoiceprpovider != null) {
                if (Data.filterinvoiceprpovider.equalsIgnoreCase("")) {
                    Data.filterinvoiceprpovider = "1";
                }
            }
            // Every branch sets the city to the stored BranchID, so a city chosen earlier does not
            // survive a rebuild of the view.
            if (Data.filterinvoicecity != null) {
                if (Data.filterinvoicecity.equalsIgnoreCase("")) {
                    Data.filterinvoicecity = appSp.getString(SharedPreferenceKeys.BranchID, "");
                }else{
                    Data.filterinvoicecity = appSp.getString(SharedPreferenceKeys.BranchID, "");
                }
            } else {
                Data.filterinvoicecity = appSp.getString(SharedPreferenceKeys.BranchID, "");
            }
            // The drawer's right image is a static view on MainDrawerActivity shared with other
            // fragments, so this screen makes it visible and swaps in the filter icon.
            MainDrawerActivity.drawerrightimage.setVisibility(View.VISIBLE);
            MainDrawerActivity.drawerrightimage.setImageDrawable(mAppVersions.getDrawableResource(R.drawable.filter_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the click listeners on the shared drawer controls, so whichever fragment ran
     * setListner last receives their clicks. Calling the fragment's own startActivityForResult
     * routes the result back to this fragment's onActivityResult.
     */
    public void setListner() {
        /*For Filter*/
        MainDrawerActivity.drawerrightimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.getApplicationContext(), InvoiceFilterFragmentActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        /* TextView Click */
        MainDrawerActivity.filter_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.getApplicationContext(), InvoiceFilterFragmentActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /*Handler implement for Get invoice history list with filter */
    Handler handlerinvoicehistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utility.setClickable(invoice_list_mainlayout,true);

            if (pDialog != null) {
                pDialog.dismiss();
            }

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                    try {
                        String json = (String) msg.obj;

                        if (json != null && !json.equalsIgnoreCase("")) {
                            MyDebug.setLogE("invoice history response",""+json);
                            String Rs = getResources().getString(R.string.Rs);
                            // The body arrives as a quoted string holding backslash-escaped JSON:
                            // all backslashes are removed, then the first and last characters, the
                            // outer quotes, are cut off, leaving a plain JSON object. Backslashes
                            // inside values are removed too.
                            json = json.replace("\\", "");
                            json = json.substring(1, json.length() - 1);
                            MyDebug.setLogE("invoice history response",""+json);
                            try {
                                JSONObject jsonobj = new JSONObject(json);
                                // getString throws JSONException if bStatus is missing; it is
                                // caught below and the screen keeps its current state.
                                String bstatus = jsonobj.getString("bStatus");
                                if (bstatus.equalsIgnoreCase("true")) {
                                    MyDebug.setLog(TAG,""+jsonobj.getString("sMessage"));
                                    String jsoninvoicelist = "";
                                    // If invoList is absent, Data.invoicehistory keeps whatever
                                    // list it already held, and that list is shown below.
                                    if(jsonobj.has("invoList")){
                                        jsoninvoicelist = jsonobj.getString("invoList");
                                        JSONArray jsonArray_invoice = new JSONArray(jsoninvoicelist);
                                        Data. invoicehistory = new ArrayList<>();
                                        for (int i = 0; i < jsonArray_invoice.length(); i++) {
                                            InvoiceBean invoice = new InvoiceBean();
                                            invoice.setOrderID(jsonArray_invoice.getJSONObject(i).getString("OrderID"));
                                            // A JSON null comes back from getString as the text
                                            // "null", and each field maps it to an empty string. A
                                            // missing key throws instead, abandoning the whole
                                            // parse.
                                            if (invoice.getOrderID().equalsIgnoreCase("null"))
                                                invoice.setOrderID("");
                                            invoice.setIspaid(jsonArray_invoice.getJSONObject(i).getString("IsPaid"));
                                            if (invoice.getIspaid().equalsIgnoreCase("null"))
                                                invoice.setIspaid("");
                                            invoice.setBranchname(jsonArray_invoice.getJSONObject(i).getString("BranchName"));
                                            if (invoice.getBranchname().equalsIgnoreCase("null"))
                                                invoice.setBranchname("");
                                            invoice.setRuntype(jsonArray_invoice.getJSONObject(i).getString("RunType"));
                                            if (invoice.getRuntype().equalsIgnoreCase("null"))
                                                invoice.setRuntype("");
                                            invoice.setNetamount(jsonArray_invoice.getJSONObject(i).getString("NetAmount"));
                                            if (invoice.getNetamount().equalsIgnoreCase("null"))
                                                invoice.setNetamount("");
                                            else
                                                invoice.setNetamount(Rs+" "+jsonArray_invoice.getJSONObject(i).getString("NetAmount"));
                                            invoice.setDate(jsonArray_invoice.getJSONObject(i).getString("CreatedOn"));
                                            if (invoice.getDate().equalsIgnoreCase("null"))
                                                invoice.setDate("");
                                            Data.invoicehistory.add(invoice);
                                        }
                                    }
                                    if (Data. invoicehistory != null) {
                                        MyDebug.setLog(TAG, "Invoice History size" + Data. invoicehistory.size());
                                        if (Data. invoicehistory.size() > 0) {
                                            // The adapter gets the shared list itself, the same
                                            // one onButtonClick indexes by position.
                                            invoiceListNewAdapter = new InvoiceListNewAdapter(mContext, Data.invoicehistory, InvoceHistoryFragment.this);
                                            invoicelist.setAdapter(invoiceListNewAdapter);
                                            invoicelist.setVisibility(View.VISIBLE);
                                            txt_nohistory.setVisibility(View.GONE);
                                        } else {
                                            // INVISIBLE keeps the list's space in the layout while
                                            // the empty-history text shows.
                                            invoicelist.setVisibility(View.INVISIBLE);
                                            txt_nohistory.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        invoicelist.setVisibility(View.INVISIBLE);
                                        txt_nohistory.setVisibility(View.VISIBLE);
                                    }
                                } else if (bstatus.equalsIgnoreCase("false")) {

                                    // The message is read but not shown; a false status clears the
                                    // shared list and shows the empty-history text.
                                    jsonobj.getString("sMessage");
                                    Data.invoicehistory = new ArrayList<>();
                                    invoicelist.setVisibility(View.INVISIBLE);
                                    txt_nohistory.setVisibility(View.VISIBLE);


                                } else {
                                    txt_nohistory.setVisibility(View.VISIBLE);
                                    invoicelist.setVisibility(View.INVISIBLE);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            } else if (msg.arg1 != Data.RESULT_FAILURE && msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                    MyDebug.setLog(TAG, "RESULT_UNAUTHORIZED");
                    Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * data carries the row position as an Integer. The detail screen receives only the
     * OrderID. A wrong type or an out-of-range position is caught and ignored.
     */
    @Override
    public void onButtonClick(int id, View v, Object data, int pos) {
        try {
            int position = (Integer) data;
            // Position indexes the shared Data.invoicehistory, the list the adapter displays.
            InvoiceBean temp = Data. invoicehistory.get(position);
            MyDebug.setLog(TAG, "id is " + (temp.getOrderID() + temp.getBranchname()));
            Intent intent=new Intent(mContext,InvoiecDetailActivity.class);
            intent.putExtra("OrderID",temp.getOrderID());
            getActivity().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*call webservice for get invoice list */
    public void getinvoicelist(){
        try{
            // Without a network only a toast appears and no dialog or click lock is set, so the
            // handler has nothing to undo.
            if (Utility.isNetworkAvailable(mContext)) {

                // The non-cancelable dialog and the disabled main layout block input until
                // handlerinvoicehistory runs.
                pDialog = new ProgressDialog(mContext);
                // Setting Message
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();
                Utility.setClickable(invoice_list_mainlayout,false);

                String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String usermobilenrdigit = appSp.getString(SharedPreferenceKeys.USER, "");
                String userkey = appSp.getString(SharedPreferenceKeys.KEY, "");
                String userGUid = appSp.getString(SharedPreferenceKeys.GuestID, "");
                // Provider fallbacks: an empty code takes the first car provider's code, or "1"
                // when that list is null; a null code takes the first car provider's code when one
                // exists.
                if (Data. filterinvoiceprpovider != null) {
                    if (Data. filterinvoiceprpovider.equalsIgnoreCase("")) {
                        if (Data.carprovider != null){
                            if(Data.carprovider.size() > 0 && Data.carprovider.get(0) != null)
                                Data. filterinvoiceprpovider = Data.carprovider.get(0).getCompanyCode();
                        }else {
                            Data. filterinvoiceprpovider = "1";
                        }
                    }
                } else {
                    if (Data.carprovider != null && Data.carprovider.size() > 0 && Data.carprovider.get(0) != null)
                        Data. filterinvoiceprpovider = Data.carprovider.get(0).getCompanyCode();
                }
                // A null or empty city falls back to the stored BranchID.
                if (Data. filterinvoicecity != null) {
                    if (Data. filterinvoicecity.equalsIgnoreCase("")) {
                        Data. filterinvoicecity = appSp.getString(SharedPreferenceKeys.BranchID, "");
                    }
                } else {
                    Data. filterinvoicecity = appSp.getString(SharedPreferenceKeys.BranchID, "");
                }
                // Argument order is guest ID, city, provider, month, fiscal year, email, user and
                // key; the service reports back through handlerinvoicehistory.
                new GetInvoiceListService(handlerinvoicehistory,mContext).execute(userGUid,
                        Data. filterinvoicecity, Data. filterinvoiceprpovider, Data. filterinvoicemonth, Data.invoicefiscal, email, usermobilenrdigit, userkey);
                MyDebug.setLog(TAG,"month id is "+Data. filterinvoicemonth+"fiscal year is "+Data.invoicefiscal);
                // The list stays hidden until the handler decides between the list and the
                // empty-history text.
                invoicelist.setVisibility(View.INVISIBLE);
            } else {
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
