/*
 * Shows a single-choice list of branches, identified by BranchID, for the invoice city filter,
 * cached in the static list Data.branchfilterlist. onCreateView creates the preferences helper and
 * then runs initUI, whose getbranchlist either re-marks the saved choice from
 * Data.filterinvoicecity and shows the cache, or blocks with a progress dialog and calls
 * GetBranchService with the stored corporate ID. handlerBrach parses the reply into beans, applies
 * the saved choice to each one and attaches the adapter. Row taps go to onButtonClick, which keeps
 * at most one row checked and stores its BranchID in Data.filterinvoicecity.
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
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.FilterListAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetBranchService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class InvoiceCityFragment extends Fragment implements OnButtonClick {

    private final String TAG = "InvoiceCityFragment";
    private final Dialog dialog = null;
    /**
     * Kept across onCreateView calls so that a re-created view reuses the layout already inflated.
     */
    View rootView = null;

    private RelativeLayout main_fixfragment;
    private Context mContext;
    private ListView optionlist;
    private FilterListAdapter filterLIstViewAdapter;
    private SharedPreferencesUtility appSp;
    private ProgressDialog pDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the root view that onCreateView
        // returned.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The host activity, stored here so that the preferences helper, adapter, dialogs and
        // service can use it later in onCreateView.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view can have only one parent, so a reused root is detached from its previous
        // container before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(
                        R.layout.filter_branch_fragment_layout, container,
                        false);
            } catch (InflateException e) {
            }
        }
        // Must exist before initUI, because getbranchlist reads the corporate ID from it when no
        // cached list exists.
        appSp = new SharedPreferencesUtility(mContext);
        initUI();

        return rootView;
    }

    public void initUI() {

        optionlist = rootView.findViewById(R.id.option_list);

        getbranchlist();
    }

    private void getbranchlist() {

        // A null list and an empty list both count as no cache and trigger a fetch, and only a
        // non-empty list is shown directly.
        if (Data.branchfilterlist != null) {
            if (Data.branchfilterlist.size() > 0) {
                String selected_city = "";
                if (null != Data.filterinvoicecity)
                    selected_city = Data.filterinvoicecity;
                // An empty or null saved choice leaves the existing flags untouched. Otherwise
                // only rows whose BranchID matches, ignoring case, are checked: a saved "12" over
                // IDs 7, 12 and 30 checks only the middle row.
                if (!selected_city.equalsIgnoreCase("")) {
                    for (int i = 0; i < Data.branchfilterlist.size(); i++) {
                        AllCorporateBean element = Data.branchfilterlist.get(i);
                        boolean isMatched = element.getCompanyCode().equalsIgnoreCase(selected_city);
                        element.setIscheck(isMatched);
                        Data.branchfilterlist.set(i, element);
                    }
                }

                filterLIstViewAdapter = new FilterListAdapter(mContext, Data.branchfilterlist, this);
                optionlist.setAdapter(filterLIstViewAdapter);
                filterLIstViewAdapter.notifyDataSetChanged();
            } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    // Not cancelable, so the screen stays blocked until handlerBrach dismisses the
                    // dialog.
                    pDialog.show();
                    // A missing corporate ID is sent as the empty string.
                    String corpid = appSp.getString(SharedPreferenceKeys.CorporateID, "");


                    // The outcome comes back on handlerBrach, with the code in msg.arg1 and the
                    // response text in msg.obj.
                    new GetBranchService(handlerBrach, mContext).execute(corpid);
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
                String corpid = appSp.getString(SharedPreferenceKeys.CorporateID, "");


                new GetBranchService(handlerBrach, mContext).execute(corpid);
            } else {
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, because it uses the
     * no-argument Handler constructor.
     */
    Handler handlerBrach = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the outcome is checked, so the spinner closes on success, failure
            // or an unauthorized reply.
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    // Unescape the response and drop its enclosing quotes
                    String unescaped = response.replace("\\", "");
                    // Example: a quoted body "[{\"BranchID\":\"7\"}]" becomes [{"BranchID":"7"}]
                    // once all backslashes and then the first and last characters are removed.
                    response = unescaped.substring(1, unescaped.length() - 1);
                    MyDebug.setLogE(TAG, "response" + response);
                    // The list is replaced before parsing. A JSON error part-way empties it again,
                    // so a later visit fetches anew, and the adapter is not rebuilt.
                    Data.branchfilterlist = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AllCorporateBean bean = new AllCorporateBean();
                            bean.setCompanyCode(jsonArray.getJSONObject(i).getString("BranchID"));
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("BranchName"));
                            try {
                                // Unlike the cached path, the saved choice is applied at parse
                                // time as well, so a fresh list already shows it. A null choice
                                // leaves every row unchecked.
                                if (Data.filterinvoicecity != null) {
                                    bean.setIscheck((Data.filterinvoicecity).equalsIgnoreCase(bean.getCompanyCode()));
                                } else {
                                    bean.setIscheck(false);
                                }
                            } catch (NullPointerException ne) {
                                MyDebug.setLog(TAG, "null pointer ex");
                            }
                            Data.branchfilterlist.add(bean);
                        }

                        // An empty array attaches no adapter, so the list view keeps what it
                        // showed before.
                        if (Data.branchfilterlist != null && (Data.branchfilterlist.size() > 0)) {
                            filterLIstViewAdapter = new FilterListAdapter(mContext,
                                    Data.branchfilterlist, InvoiceCityFragment.this);
                            optionlist.setAdapter(filterLIstViewAdapter);
                            filterLIstViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Data.branchfilterlist = new ArrayList<>();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized reply shows the logout alert, and the list is not touched.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    @Override
    public void onButtonClick(int id, View v, Object data, int position) {

        // The tapped row's current check state, which setDefaultUncheckAll flips.
        Boolean isChecked = (Boolean) data;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + isChecked);
        setDefaultUncheckAll(position, isChecked);
        MyDebug.setLogE(TAG, "invoice Branch id is " + Data.filterinvoicecity);
        // Redraws after the shared list and Data.filterinvoicecity have been updated.
        filterLIstViewAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps at most one row checked. Example with rows 0 to 2 and position 2: if row 2 was
     * unchecked, it becomes checked and its BranchID is saved. If it was checked, every row ends
     * unchecked and the saved choice becomes the empty string, which getbranchlist treats as no
     * selection.
     */
    private void setDefaultUncheckAll(int position, Boolean isChecked) {
        for (int i = 0; i < Data.branchfilterlist.size(); i++) {
            AllCorporateBean bean = Data.branchfilterlist.get(i);
            if (i == position) {
                if (isChecked)// ischeck true
                {
                    bean.setIscheck(false);
                    Data.filterinvoicecity = "";
                } else
                {
                    bean.setIscheck(true);
                    Data.filterinvoicecity = bean.getCompanyCode();
                }
            } else {
                bean.setIscheck(false);
            }
            Data.branchfilterlist.set(i, bean);
        }
    }
}
