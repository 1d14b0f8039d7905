/*
 * Shows a single-choice list of car providers for an invoice filter, cached in the static list
 * Data.carprovider so that later instances reuse it. initUI creates the preferences helper and
 * then calls getprovider. getprovider either re-marks the saved choice from
 * Data.filterinvoiceprpovider and shows the cached list, or shows a progress dialog and calls
 * GetCarProvidersService with values read from preferences. handlercarprovider receives the
 * result, parses it into beans and attaches the adapter. Row taps arrive in onButtonClick, which
 * keeps at most one row checked and records that row's ProviderID as the saved choice.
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
import com.renvaria.services.GetCarProvidersService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class InvoiceCarProviderFragment extends Fragment implements OnButtonClick {

    private final String TAG = "InvoiceCarProviderFragment";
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
        // The host activity serves as the context for the adapter, dialogs, toasts and the
        // service, and it must be set before onCreateView runs initUI.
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
                        R.layout.filter_carprovider_fragment_layout, container,
                        false);
            } catch (InflateException e) {
            }
        }

        initUI();

        return rootView;
    }

    public void initUI() {

        optionlist = rootView.findViewById(R.id.option_list);
        // Must be created before getprovider, which reads stored values from it whenever there is
        // no cached list.
        appSp = new SharedPreferencesUtility(getActivity());
        getprovider();
    }

    @Override
    public void onButtonClick(int id, View v, Object data, int position) {
        // The tapped row's current check state, which setDefaultUncheckAll flips.
        Boolean ischeck = (Boolean) data;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + ischeck);
        setDefaultUncheckAll(position, ischeck);
        MyDebug.setLogE(TAG, "invoice provider id is " + Data.filterinvoiceprpovider);
        // Redraws after the shared list has been updated, so the rows show the new single choice.
        filterLIstViewAdapter.notifyDataSetChanged();

    }

    /**
     * Only the row at postion can end up checked. Example: rows P1, P2 and P3 with P3 checked; a
     * tap on unchecked P1 checks P1, unchecks P2 and P3, and sets Data.filterinvoiceprpovider to
     * P1's code. A second tap on P1 unchecks it and sets the choice to the empty string.
     */
    private void setDefaultUncheckAll(int postion, Boolean isChecked) {
        for (int i = 0; i < Data.carprovider.size(); i++) {
            AllCorporateBean bean = Data.carprovider.get(i);
            if (i == postion) {
                if (isChecked)// ischeck true
                {
                    bean.setIscheck(false);
                    Data.filterinvoiceprpovider = "";
                } else
                {
                    bean.setIscheck(true);
                    Data.filterinvoiceprpovider = bean.getCompanyCode();
                }
            } else {
                bean.setIscheck(false);
            }
            Data.carprovider.set(i, bean);
        }
    }

    private void getprovider() {
        // A null list and an empty list both count as no cache and lead to a network fetch, while
        // a non-empty list is shown without one.
        if (Data.carprovider != null) {
            if (Data.carprovider.size() > 0) {
                // Applies the saved choice before the adapter is built, so the first drawing
                // reflects it.
                setlistvalue();
                filterLIstViewAdapter = new FilterListAdapter(mContext, Data.carprovider, this);
                optionlist.setAdapter(filterLIstViewAdapter);
                filterLIstViewAdapter.notifyDataSetChanged();
            } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    // Values read from preferences, defaulting to empty strings, are passed to the
                    // service in the order email, user, key.
                    String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                    String user = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                    String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    // Not cancelable, so the screen stays blocked until handlercarprovider
                    // dismisses the dialog.
                    pDialog.show();

                    MyDebug.setLogE(TAG, "this is service call");


                    // The outcome comes back on handlercarprovider, with the code in msg.arg1 and
                    // the response text in msg.obj.
                    new GetCarProvidersService(handlercarprovider, mContext).execute(email, user, key);
                } else {
                    Utility.showToast(Constants.NET_ERROR, mContext);
                }
            }
        } else {
            if (Utility.isNetworkAvailable(mContext)) {
                String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String user = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();

                MyDebug.setLogE(TAG, "this is service call");
                new GetCarProvidersService(handlercarprovider, mContext).execute(email, user, key);

            } else {
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, because it uses the
     * no-argument Handler constructor.
     */
    Handler handlercarprovider = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the outcome is checked, so the spinner closes whether the call
            // succeeded, failed or was unauthorized.
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    // Unescape the response and drop its enclosing quotes
                    String unescaped = response.replace("\\", "");
                    // Example: a quoted body "[{\"Provider\":\"X\"}]" becomes [{"Provider":"X"}]
                    // after all backslashes and then the first and last characters are removed.
                    response = unescaped.substring(1, unescaped.length() - 1);
                    MyDebug.setLogE(TAG, "response car provider" + response);
                    // Replaced before parsing. If parsing throws part-way, the rows added so far
                    // stay in the list and no adapter is built, so getprovider shows that partial
                    // list on a later visit.
                    Data.carprovider = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            AllCorporateBean bean = new AllCorporateBean();
                            bean.setCorporateName(jsonArray.getJSONObject(i).getString("Provider"));
                            String companycode = jsonArray.getJSONObject(i).getString("ProviderID");
                            bean.setCompanyCode(companycode);
                            // The first array entry starts checked and all others unchecked,
                            // regardless of the saved choice. setlistvalue applies the saved
                            // choice only when the list is later shown from the cache.
                            if (i == 0)
                                bean.setIscheck(true);
                            else
                                bean.setIscheck(false);
                            // Entries whose ProviderID is "0" are not listed. Example: IDs "0",
                            // "4" and "9" give two rows, and since only index 0 was marked
                            // checked, neither listed row starts checked.
                            if (!companycode.equalsIgnoreCase("0"))
                                Data.carprovider.add(bean);
                        }

                        // An empty result attaches no adapter, so the list view keeps whatever it
                        // showed before.
                        if (Data.carprovider.size() > 0) {
                            filterLIstViewAdapter = new FilterListAdapter(mContext,
                                    Data.carprovider, InvoiceCarProviderFragment.this);
                            optionlist.setAdapter(filterLIstViewAdapter);
                            filterLIstViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result shows the logout alert, and the cached list is left
                // unchanged.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    private void setlistvalue() {

        String selected_Car_provider = "";
        if (null != Data.filterinvoiceprpovider)
            selected_Car_provider = Data.filterinvoiceprpovider;
        // An empty or null saved choice leaves the flags as they were set at parse time, for
        // example the first parsed row checked.
        if (!selected_Car_provider.equalsIgnoreCase("")) {
            for (int i = 0; i < Data.carprovider.size(); i++) {
                AllCorporateBean element = Data.carprovider.get(i);
                boolean isMatched = element.getCompanyCode().equalsIgnoreCase(selected_Car_provider);
                element.setIscheck(isMatched);
                Data.carprovider.set(i, element);
            }
        }
    }
}
