/*
 * Shows a single-choice list of fiscal years for an invoice filter, backed by the static list
 * Data.invoicefiscallist, which acts as a cache shared across fragment instances. On view
 * creation, initUI finds the list view, and getfiscallist either shows the cached list after
 * re-marking the saved choice from Data.invoicefiscal, or shows a blocking progress dialog and
 * starts GetFiscalService. handlerfiscal receives the result, parses a JSON array into beans,
 * fills the invoice and booking fiscal lists with the same bean objects, and attaches the adapter.
 * Row taps come back through onButtonClick, which keeps at most one row checked and stores its
 * code in Data.invoicefiscal.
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

public class FiscalFragment extends Fragment implements OnButtonClick {

    private final String TAG = "FiscalFragment";
    private final Dialog dialog = null;
    /**
     * Kept across onCreateView calls so that a re-created view reuses the layout already inflated
     * instead of inflating it again.
     */
    View rootView = null;

    private RelativeLayout main_fixfragment;
    private Context mContext;
    private ListView optionlist;
    private FilterListAdapter filterLIstViewAdapter;
    private SharedPreferencesUtility appSp;
    /**
     * Created just before each service call and dismissed in handlerfiscal, which relies on
     * getfiscallist having set it before the request started.
     */
    private ProgressDialog pDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard using the window token of the root view that onCreateView
        // returned.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The host activity serves as the context for the adapter, dialogs, toasts and the
        // service, and it is set here, before onCreateView runs initUI.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view can have only one parent, so a reused root is first detached from the container
        // it was last added to before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(
                        R.layout.filter_fiscallist_fragment_layout, container,
                        false);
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

        // A null list and an empty list both mean nothing is cached, so both paths fetch from the
        // network, and only a non-empty cache is shown without a request.
        if (Data.invoicefiscallist != null) {
            if (Data.invoicefiscallist.size() > 0) {
                // Runs before the adapter is built so that the first drawing already shows the
                // saved choice.
                setlistvalue();
                filterLIstViewAdapter = new FilterListAdapter(mContext, Data.invoicefiscallist, this);
                optionlist.setAdapter(filterLIstViewAdapter);
                filterLIstViewAdapter.notifyDataSetChanged();
            } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    // Not cancelable, so the screen stays blocked until handlerfiscal dismisses
                    // the dialog.
                    pDialog.show();

                    // The result comes back on handlerfiscal, with the outcome code in msg.arg1
                    // and the response text in msg.obj.
                    new GetFiscalService(handlerfiscal, mContext).execute();
                } else {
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

                new GetFiscalService(handlerfiscal, mContext).execute();
            } else {
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        }
    }

    private void setlistvalue() {

        String selected_fiscal = "";
        if (null != Data.invoicefiscal)
            selected_fiscal = Data.invoicefiscal;
        // With no saved selection, the existing check flags are left as they are. Example: a saved
        // "B" over codes A, B and C checks only B, and because the match ignores case, "b" would
        // match too.
        if (!selected_fiscal.equalsIgnoreCase("")) {
            for (int i = 0; i < Data.invoicefiscallist.size(); i++) {
                AllCorporateBean element = Data.invoicefiscallist.get(i);
                boolean isMatched = element.getCompanyCode().equalsIgnoreCase(selected_fiscal);
                element.setIscheck(isMatched);
                Data.invoicefiscallist.set(i, element);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and handleMessage runs on that thread.
     */
    Handler handlerfiscal = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first so that the spinner closes on every outcome, including failure,
            // which otherwise does nothing.
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    // Unescape the response and drop its enclosing quotes
                    String unescaped = response.replace("\\", "");
                    // Example: a quoted body "[{\"Year\":\"X\"}]" becomes [{"Year":"X"}] once
                    // every backslash and then the first and last characters are removed. A
                    // backslash inside a value is removed as well.
                    response = unescaped.substring(1, unescaped.length() - 1);
                    MyDebug.setLogE(TAG, "response" + response);
                    // Both lists are replaced before parsing and receive the same bean objects, so
                    // a check change made on a bean in one list also shows in the other.
                    Data.bookingfiscallist = new ArrayList<>();
                    Data.invoicefiscallist = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AllCorporateBean bean = new AllCorporateBean();
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("FinancialYear"));
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("Year"));
                            // A row starts checked when its FinancialYear equals
                            // Data.invoice_dfiscal, ignoring case.
                            bean.setIscheck((Data.invoice_dfiscal).equalsIgnoreCase(bean.getCompanyCode()));
                            Data.invoicefiscallist.add(bean);
                            Data.bookingfiscallist.add(bean);
                        }

                        if (Data.invoicefiscallist != null && Data.invoicefiscallist.size() > 0) {
                            filterLIstViewAdapter = new FilterListAdapter(mContext,
                                    Data.invoicefiscallist, FiscalFragment.this);
                            optionlist.setAdapter(filterLIstViewAdapter);
                            filterLIstViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result shows the logout alert, and the list is left as it was.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    @Override
    public void onButtonClick(int id, View v, Object data, int position) {

        // data is read as the row's current check state, and the call below toggles it.
        Boolean isChecked = (Boolean) data;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + isChecked);
        // The toggled choice is written to the shared list and to Data.invoicefiscal before the
        // adapter is told to redraw.
        setDefaultUncheckAll(position, isChecked);
        if (Data.filterBean == null) {
            Data.filterBean = new FilterBean();
        }
        MyDebug.setLogE(TAG, "Branch id is " + Data.filterBean.getFilterfiscal());
        filterLIstViewAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a single selection over the whole list: the tapped row flips and every other row is
     * unchecked. Example with three rows and position 1: if row 1 was unchecked, it becomes
     * checked and Data.invoicefiscal takes its code. If it was checked, all three rows end
     * unchecked and the saved choice becomes the empty string, which setlistvalue treats as no
     * selection.
     */
    private void setDefaultUncheckAll(int position, Boolean isChecked) {

        for (int i = 0; i < Data.invoicefiscallist.size(); i++) {
            AllCorporateBean bean = Data.invoicefiscallist.get(i);
            if (i == position) {
                if (Data.filterBean == null) {
                    Data.filterBean = new FilterBean();
                }
                if (isChecked)// ischeck true
                {
                    bean.setIscheck(false);
                    Data.invoicefiscal = "";

                } else
                {
                    bean.setIscheck(true);
                    Data.invoicefiscal = bean.getCompanyCode();

                }
            } else {
                bean.setIscheck(false);
            }
            Data.invoicefiscallist.set(i, bean);
        }
    }
}
