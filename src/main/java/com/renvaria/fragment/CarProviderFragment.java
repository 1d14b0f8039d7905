/*
 * Shows a single-choice list of car providers for a filter screen and records the chosen
 * provider's code in the shared Data.filterBean. On each view creation initUI calls getprovider,
 * which reuses the static Data.carprovider list when it has rows and otherwise fetches it with
 * GetCarProvidersService behind a blocking progress dialog. The service reports back through
 * handlercarprovider, which parses the JSON reply into AllCorporateBean rows and binds them to the
 * ListView. Row taps arrive through onButtonClick, where setDefaultUncheckAll keeps at most one
 * row checked and mirrors that row into the filter.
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
import com.renvaria.beans.FilterBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetCarProvidersService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CarProviderFragment extends Fragment implements OnButtonClick {

    /**
     * Kept across onCreateView calls so the inflated layout is reused rather than inflated again;
     * it stays null if inflation throws InflateException.
     */
    View rootView = null;

    /**
     * Created fresh before each service call. handlercarprovider dismisses it without a null
     * check, so a handler message must only follow a call that showed it.
     */
    private ProgressDialog pDialog;

    private final String TAG = "CarProviderFragment";
    private final Dialog dialog = null;
    private RelativeLayout main_fixfragment;
    private ListView optionlist;
    private FilterListAdapter filterLIstViewAdapter;
    private SharedPreferencesUtility appSp;
    private Context mContext;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hide soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment's own view token, so onCreateView must have returned a non-null view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // checking if the rootview is null or not
        if (rootView != null) {

            // A View can have only one parent, so the cached root is detached from its previous
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {

                parent.removeView(rootView);
            }

        } else {

            try {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = inflater.inflate(
                        R.layout.filter_carprovider_fragment_layout,
                        container, false);
            } catch (InflateException e) {

            }

        }

        // Runs on every view creation, including reuse, so the list is rebound from
        // Data.carprovider each time.
        initUI();

        return rootView;
    }

    /**
     * Initialize Views with xml
     */
    public void initUI() {
        optionlist = rootView.findViewById(R.id.option_list);
        // appSp must exist before getprovider, which reads the login values from it when it has to
        // fetch.
        appSp = new SharedPreferencesUtility(getActivity());
        getprovider();

    }

    @Override
    public void onButtonClick(int id, View view, Object data, int index) {

        // setDefaultUncheckAll treats true as a row that was checked and unchecks it, and treats
        // false as a row that was unchecked and checks it.
        Boolean ischeck = (Boolean) data;
        MyDebug.setLog(TAG, "Position " + index + " ischeck " + ischeck);

        setDefaultUncheckAll(index, ischeck);

        // setDefaultUncheckAll only creates the bean when the index matches a row; this covers
        // other indexes so the log line below has a bean to read.
        if (Data.filterBean == null)
            Data.filterBean = new FilterBean();

        MyDebug.setLogE(TAG, "provider id is "
                + Data.filterBean.getFilterproviderid());
        filterLIstViewAdapter.notifyDataSetChanged();

    }

    /**
     * Single-choice toggle over Data.carprovider: the tapped row flips and every other row is
     * unchecked. Example: three rows with row 0 checked; tapping row 2 with ischeck false checks
     * row 2, sets the provider id to its company code and unchecks rows 0 and 1. Tapping row 2
     * again with true leaves no row checked and sets the provider id to an empty string.
     */
    private void setDefaultUncheckAll(int index, Boolean ischeck) {
        AllCorporateBean bean = null;
        for (int i = 0; i < Data.carprovider.size(); i++) {
            bean = Data.carprovider.get(i);
            if (i == index) {

                if (Data.filterBean == null)
                    Data.filterBean = new FilterBean();

                if (ischeck) {
                    bean.setIscheck(false);
                    Data.filterBean.setFilterproviderid("");
                } else {
                    bean.setIscheck(true);
                    Data.filterBean.setFilterproviderid(bean.getCompanyCode());
                }
            } else {
                bean.setIscheck(false);
            }
            Data.carprovider.set(i, bean);
        }
    }

    /**
     * A non-empty Data.carprovider is shown at once after setlistvalue restores the saved choice.
     * A null or empty list starts GetCarProvidersService when the network is up and shows the
     * network error toast otherwise.
     */
    private void getprovider() {
        if (Data.carprovider != null) {
            if (Data.carprovider.size() > 0) {

                // Must run before the adapter is built so the rows draw with the saved provider
                // checked.
                setlistvalue();

                filterLIstViewAdapter = new FilterListAdapter(mContext, Data.carprovider,this
                );
                optionlist.setAdapter(filterLIstViewAdapter);
                filterLIstViewAdapter.notifyDataSetChanged();
            } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    // creating array to save keys
                    String[] keys = new String[3];
                    // keys reaches the service in this order: the stored EMAIL, the same EMAIL
                    // value again as user, then the stored KEY. Each value defaults to an empty
                    // string when the preference is absent.
                    String email = appSp
                            .getString(
                                    SharedPreferenceKeys.EMAIL,
                                    "");
                    String user = "";
                    user = appSp
                            .getString(
                                    SharedPreferenceKeys.EMAIL,
                                    "");

                    String key = "";
                    key = appSp.getString(
                            SharedPreferenceKeys.KEY,
                            "");

                    keys[0] = email;
                    keys[1] = user;
                    keys[2] = key;

                    // Not cancelable, so the user stays on this screen until handlercarprovider
                    // dismisses it.
                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    MyDebug.setLogE(TAG, "this is service call");
                    new GetCarProvidersService(handlercarprovider, mContext).execute(keys);
                } else {

                    Utility.showToast(Constants.NET_ERROR,
                            mContext);
                }
            }
        } else {
            // Same fetch as the empty-list branch; Data.carprovider stays null until a successful
            // reply is parsed.
            if (Utility.isNetworkAvailable(mContext)) {
                // creating array to save keys
                String[] keys = new String[3];
                String email = appSp
                        .getString(
                                SharedPreferenceKeys.EMAIL,
                                "");
                String user = "";
                user = appSp.getString(
                        SharedPreferenceKeys.EMAIL,
                        "");

                String key = "";
                key = appSp.getString(
                        SharedPreferenceKeys.KEY,
                        "");

                keys[0] = email;
                keys[1] = user;
                keys[2] = key;

                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();

                MyDebug.setLogE(TAG, "this is service call");
                new GetCarProvidersService(handlercarprovider, mContext).execute(keys);
            } else {

                Utility.showToast(Constants.NET_ERROR,
                        mContext);
            }
        }
    }

    /**
     * Handles the response of the car provider service
     */
    Handler handlercarprovider = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // so the reply is handled there. arg1 carries the result code and obj carries the raw
        // reply.
        @Override
        public void handleMessage(Message msg) {
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;

                if (response != null && !response.equalsIgnoreCase("")) {

                    // The reply arrives as a quoted, escaped JSON string. Removing every backslash
                    // and then the first and last characters turns, for example,
                    // "[{\"Provider\":\"X\"}]" with its outer quotes into the plain array
                    // [{"Provider":"X"}].
                    response = response.replace("\\", "");

                    response = response.substring(1, response.length() - 1);

                    MyDebug.setLogE(TAG, "response car provider"
                            + response);


                    // The old list is replaced before parsing. If parsing stops with a
                    // JSONException, the list is emptied again, so a later visit fetches anew.
                    Data.carprovider = new ArrayList<AllCorporateBean>();
                    AllCorporateBean bean = null;

                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response);


                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = new AllCorporateBean();

                            bean.setCorporateName(jsonArray.getJSONObject(i)
                                    .getString("Provider"));

                            String providerId = jsonArray.getJSONObject(i)
                                    .getString("ProviderID");
                            bean.setCompanyCode(providerId);
                            // The first element is marked checked. If its ProviderID is "0" it is
                            // dropped below, and then no row starts checked.
                            if (i == 0)
                                bean.setIscheck(true);
                            else
                                bean.setIscheck(false);

                            // Entries whose ProviderID is "0" are kept out of the list, although
                            // the loop index still counts them.
                            if(!providerId.equalsIgnoreCase("0"))
                                Data.carprovider.add(bean);

                        }

                        // With no usable rows, the ListView keeps whatever adapter it had before.
                        if (Data.carprovider.size() > 0) {
                            filterLIstViewAdapter = new FilterListAdapter(mContext, Data.carprovider,CarProviderFragment.this
                            );
                            optionlist.setAdapter(filterLIstViewAdapter);
                            filterLIstViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Data.carprovider = new ArrayList<AllCorporateBean>();
                    }

                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {

            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // RESULT_UNAUTHORIZED shows the logout alert; RESULT_FAILURE and any other code
                // only close the dialog.
                Utility.showlogoutalert(mContext);

            }
        }
    };

    /**
     * Restores the saved choice onto the cached rows. When filterBean holds a non-empty provider
     * id, only the rows whose code matches it (ignoring case) are checked; with no saved id the
     * existing flags are left alone.
     */
    private void setlistvalue() {

        String providerid = "";

        if (Data.filterBean != null
                && !Data.filterBean.getFilterproviderid()
                .equalsIgnoreCase("")) {

            providerid = Data.filterBean.getFilterproviderid();
        }

        if (!providerid.equalsIgnoreCase("")) {
            for (int i = 0; i < Data.carprovider.size(); i++) {

                AllCorporateBean bean = Data.carprovider
                        .get(i);

                boolean ischeck = bean.getCompanyCode()
                        .equalsIgnoreCase(providerid);

                bean.setIscheck(ischeck);


                Data.carprovider.set(i, bean);

            }
        }
    }


}
