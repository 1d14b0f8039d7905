/*
 * Shows a single-choice list of fiscal years used as a booking filter, with the data held in the
 * shared Data holder. initUI calls getfiscallist, which reuses Data.bookingfiscallist when it has
 * entries and checks the row matching the saved filter. Otherwise, if the network is available, it
 * shows a spinner and starts GetFiscalService, whose result arrives in handlerfiscal. The handler
 * parses a JSON array into beans stored in both bookingfiscallist and invoicefiscallist and fills
 * the list. Row taps go through onButtonClick and setDefaultUncheckAll, which leave at most one
 * row checked and store its code in Data.filterBean.
 */
package com.renvaria.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.FilterListAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.FilterBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetFiscalService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BookingFiscalFragment extends Fragment implements OnButtonClick {
    private final String TAG = "BookingFiscalFragment";
    private Context mContext;
    View rootView = null;
    private ListView optionlist;
    private FilterListAdapter filterLIstViewAdapter;
    /**
     * Spinner shown while GetFiscalService runs; it is created only in getfiscallist and dismissed
     * by handlerfiscal.
     */
    private ProgressDialog pDialog;
    private SharedPreferencesUtility appSp;
    private final Dialog dialog = null;
    private RelativeLayout main_fixfragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached root view is detached from any old parent before reuse. An InflateException
        // is swallowed, leaving rootView null for initUI.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.filter_fiscallist_fragment_layout, container, false);
            } catch (InflateException e) {

            }
        }
        initUI();
        return rootView;
    }

    public void initUI() {
        optionlist = rootView.findViewById(R.id.option_list);

        getfiscallist();
    }

    private void getfiscallist() {
        // A null list and an empty list are treated alike: both trigger a network fetch.
        if (Data.bookingfiscallist != null) {
            if (Data.bookingfiscallist.size() > 0) {
                // Check marks are set from the saved filter before the adapter is built, so the
                // first drawing already shows them.
                setlistvalue();
                filterLIstViewAdapter = new FilterListAdapter(mContext, Data.bookingfiscallist, this);
                optionlist.setAdapter(filterLIstViewAdapter);
                filterLIstViewAdapter.notifyDataSetChanged();
            } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    GetFiscalService service = new GetFiscalService(
                            handlerfiscal, mContext);
                    service.execute();
                } else {
                    // Offline, only a toast is shown and the list is left without an adapter.
                    Utility.showToast(Constants.NET_ERROR, mContext);
                }
            }
        } else {
            if (Utility.isNetworkAvailable(mContext)) {
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();
                GetFiscalService service = new GetFiscalService(
                        handlerfiscal, mContext);
                service.execute();
            } else {
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        }
    }

    /**
     * Checks only the entry whose code matches the saved fiscal filter, compared
     * case-insensitively, and clears all others. For example, a filter "a" over codes "A" and "B"
     * checks "A" only. With no filter bean or an empty filter, existing check flags are left as
     * they are.
     */
    private void setlistvalue() {
        String filterfiscal = "";

        if (Data.filterBean != null
                && !Data.filterBean.getFilterfiscal().equalsIgnoreCase("")) {
            filterfiscal = Data.filterBean.getFilterfiscal();
        }

        if (!filterfiscal.equalsIgnoreCase("")) {
            for (int i = 0; i < Data.bookingfiscallist.size(); i++) {
                AllCorporateBean fiscalbean = Data.bookingfiscallist.get(i);
                if (fiscalbean.getCompanyCode().equalsIgnoreCase(
                        filterfiscal)) {
                    fiscalbean.setIscheck(true);
                } else {
                    fiscalbean.setIscheck(false);
                }
                Data.bookingfiscallist.set(i, fiscalbean);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment. msg.arg1 carries the result code and msg.obj the response string.
     */
    Handler handlerfiscal = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first for every result code, so the spinner never outlives the request.
            // This relies on getfiscallist having created pDialog.
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {

                String responsevalue = (String) msg.obj;

                if (responsevalue != null && !responsevalue.equalsIgnoreCase("")) {
                    // The response arrives as a quoted, escaped string. Backslashes are removed,
                    // then the first and last characters are dropped: a body such as
                    // "[{\"Year\":\"X\"}]" becomes [{"Year":"X"}]. A response shorter than two
                    // characters makes substring throw.
                    responsevalue = responsevalue.replace("\\", "");
                    responsevalue = responsevalue.substring(1,
                            responsevalue.length() - 1);

                    MyDebug.setLogE(TAG, "response" + responsevalue);
                    // Both lists are replaced before parsing, so a JSON error midway leaves them
                    // holding only the entries read so far. The same bean objects go into both
                    // lists, so a check flag changed through one is seen through the other.
                    Data.bookingfiscallist = new ArrayList<AllCorporateBean>();
                    Data.invoicefiscallist = new ArrayList<AllCorporateBean>();
                    try {
                        JSONArray jsonarray = new JSONArray(responsevalue);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            AllCorporateBean corpbean = new AllCorporateBean();
                            // FinancialYear is stored as the bean's company code and Year as its
                            // display name.
                            corpbean.setCompanyCode(jsonarray.getJSONObject(i)
                                    .getString("FinancialYear"));
                            corpbean.setCorporateName(jsonarray.getJSONObject(i)
                                    .getString("Year"));

                            // The initial check state comes from Data.fiscal, matched
                            // case-insensitively against FinancialYear.
                            boolean ischeck = Data.fiscal
                                    .equalsIgnoreCase(corpbean.getCompanyCode());
                            corpbean.setIscheck(ischeck);
                            Data.invoicefiscallist.add(corpbean);
                            Data.bookingfiscallist.add(corpbean);
                        }

                        if (Data.bookingfiscallist != null
                                && Data.bookingfiscallist.size() > 0) {
                            filterLIstViewAdapter = new FilterListAdapter(
                                    mContext, Data.bookingfiscallist, BookingFiscalFragment.this);
                            optionlist.setAdapter(filterLIstViewAdapter);
                            filterLIstViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {

            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result shows the logout alert, while a failure result only
                // dismisses the spinner.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    @Override
    public void onButtonClick(int buttonId, View v, Object data, int position) {
        // data is the check state of the row before the tap and must be a Boolean.
        Boolean ischeck = (Boolean) data;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + ischeck);
        // Applies the toggle to the tapped row and clears the others before the filter bean is
        // read back for logging.
        setDefaultUncheckAll(position, ischeck);
        if (Data.filterBean == null)
            Data.filterBean = new FilterBean();
        MyDebug.setLogE(TAG, "Branch id is " + Data.filterBean.getFilterfiscal());
        // Redraws rows from the beans changed in place; this needs filterLIstViewAdapter to have
        // been built by getfiscallist or the handler.
        filterLIstViewAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the tapped row and unchecks every other row. Tapping an unchecked row with code "B"
     * checks it and sets the filter to "B". Tapping it again, with ischeck true, unchecks it and
     * sets the filter to "", so at most one row ever stays checked.
     */
    private void setDefaultUncheckAll(int position, Boolean ischeck) {
        for (int i = 0; i < Data.bookingfiscallist.size(); i++) {
            AllCorporateBean fiscalbean = Data.bookingfiscallist.get(i);

            if (i == position) {
                if (Data.filterBean == null)
                    Data.filterBean = new FilterBean();
                if (ischeck) {
                    fiscalbean.setIscheck(false);
                    Data.filterBean.setFilterfiscal("");
                } else {
                    fiscalbean.setIscheck(true);
                    Data.filterBean.setFilterfiscal(fiscalbean.getCompanyCode());
                }
            } else {
                fiscalbean.setIscheck(false);
            }
            Data.bookingfiscallist.set(i, fiscalbean);
        }
    }

}
