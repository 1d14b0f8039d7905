/*
 * Shows a single-choice list of branches for a filter screen and stores the chosen branch code in
 * the shared Data.filterBean. initUI calls getbranchlist, which reuses the static
 * Data.branchfilterlist when it has rows and otherwise calls GetBranchService with the stored
 * CorporateID behind a blocking progress dialog. handlerBrach parses the reply into
 * AllCorporateBean rows, pre-checking the branch named in Data.profileBean, and binds them to the
 * ListView. Row taps come back through onButtonClick, and setDefaultUncheckAll keeps at most one
 * row checked.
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
import com.renvaria.services.GetBranchService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CityFragment extends Fragment implements OnButtonClick {

    /**
     * Kept across onCreateView calls so the layout is inflated once; it stays null if inflation
     * throws InflateException.
     */
    View rootView = null;

    private ProgressDialog pDialog;

    private final String TAG = "CityFragment";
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
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the fragment's view to exist, which onCreateView provides before this callback.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // checking if the rootview is null or not
        if (rootView != null) {

            // A View can have only one parent, so the reused root is detached from its old
            // container first.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {

                parent.removeView(rootView);
            }

        } else {

            try {
                rootView = inflater.inflate(R.layout.filter_branch_fragment_layout, container, false);
            } catch (InflateException e) {

            }

        }

        // Created before initUI because getbranchlist reads CorporateID from it when it has to
        // fetch.
        appSp = new SharedPreferencesUtility(mContext);

        initUI();

        return rootView;
    }

    /**
     * Initialize views with xml
     */
    public void initUI() {
        optionlist = rootView.findViewById(R.id.option_list);

        getbranchlist();

    }


    /**
     * A non-empty cached list is shown at once with the saved branch re-checked. A null or empty
     * list is fetched when the network is up; otherwise the network error toast is shown.
     */
    private void getbranchlist() {
        if (Data.branchfilterlist != null) {
            if (Data.branchfilterlist.size() > 0) {

                String branchid = "";

                if (Data.filterBean != null
                        && !Data.filterBean.getFilterbranchid()
                        .equalsIgnoreCase("")) {

                    branchid = Data.filterBean.getFilterbranchid();
                }

                // With no saved branch id, the rows keep their current flags.
                if (!branchid.equalsIgnoreCase("")) {
                    for (int i = 0; i < Data.branchfilterlist.size(); i++) {

                        AllCorporateBean bean = Data.branchfilterlist
                                .get(i);

                        // Example: a saved id of B2 over rows A1, B2 and C3 checks only B2 and
                        // unchecks the other two.
                        boolean ischeck = bean.getCompanyCode()
                                .equalsIgnoreCase(branchid);

                        bean.setIscheck(ischeck);


                        Data.branchfilterlist.set(i, bean);

                    }
                }

                filterLIstViewAdapter = new FilterListAdapter(mContext, Data.branchfilterlist,this
                );
                optionlist.setAdapter(filterLIstViewAdapter);
                filterLIstViewAdapter.notifyDataSetChanged();
            } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    // Not cancelable; only handlerBrach dismisses it.
                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    // A missing CorporateID is sent as an empty string.
                    String corporateid = appSp.getString(
                            SharedPreferenceKeys.CorporateID,
                            "");

                    new GetBranchService(handlerBrach, mContext)
                            .execute(corporateid);
                } else {

                    Utility.showToast(Constants.NET_ERROR,
                            mContext);
                }
            }
        } else {
            // Same fetch as the empty-list branch; Data.branchfilterlist stays null until a reply
            // is parsed.
            if (Utility.isNetworkAvailable(mContext)) {
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();

                String corporateid = appSp.getString(
                        SharedPreferenceKeys.CorporateID, "");

                new GetBranchService(handlerBrach, mContext)
                        .execute(corporateid);
            } else {

                Utility.showToast(Constants.NET_ERROR,
                        mContext);
            }
        }
    }

    Handler handlerBrach = new Handler() {
        // Runs on the Looper of the thread that built the fragment. arg1 holds the result code and
        // obj holds the raw reply.
        @Override
        public void handleMessage(Message msg) {
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;

                if (response != null && !response.equalsIgnoreCase("")) {

                    // Strips the escaping and the outer quote characters so the quoted reply
                    // becomes a plain JSON array.
                    response = response.replace("\\", "");

                    response = response.substring(1, response.length() - 1);

                    MyDebug.setLogE(TAG, "response" + response);

                    // The cached list is replaced before parsing. A JSONException leaves any rows
                    // added so far in it and sets no adapter.
                    Data.branchfilterlist = new ArrayList<AllCorporateBean>();
                    AllCorporateBean bean = null;

                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response);


                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = new AllCorporateBean();

                            bean.setCompanyCode(jsonArray.getJSONObject(i)
                                    .getString("BranchID"));
                            bean.setCorporateName(jsonArray.getJSONObject(i)
                                    .getString("BranchName"));

                            // A null BranchID in the profile throws here and is caught, leaving
                            // that row's ischeck unset by this loop; the row is still added.
                            try {

                                // A row starts checked when its code equals the profile's
                                // BranchID, ignoring case.
                                if (Data.profileBean != null)

                                    bean.setIscheck(Data.profileBean.getBranchID().equalsIgnoreCase(bean.getCompanyCode()));

                                else
                                    bean.setIscheck(false);
                            }catch (NullPointerException ex)
                            {
                                MyDebug.setLog(TAG,"null pointer ex");
                            }
                            Data.branchfilterlist.add(bean);

                        }

                        // With no rows, the ListView keeps whatever adapter it had before.
                        if (Data.branchfilterlist != null
                                && Data.branchfilterlist.size() > 0) {
                            filterLIstViewAdapter = new FilterListAdapter(mContext, Data.branchfilterlist, CityFragment.this
                            );
                            optionlist.setAdapter(filterLIstViewAdapter);
                            filterLIstViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * position is the row index passed on to setDefaultUncheckAll. id and view are not read.
     */
    @Override
    public void onButtonClick(int id, View view, Object data, int position) {

        Boolean ischeck = (Boolean) data;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + ischeck);

        setDefaultUncheckAll(position, ischeck);

        if (Data.filterBean == null)
            Data.filterBean = new FilterBean();

        MyDebug.setLogE(TAG,
                "Branch id is " + Data.filterBean.getFilterbranchid());
        filterLIstViewAdapter.notifyDataSetChanged();

    }

    /**
     * Single-choice toggle over Data.branchfilterlist: the tapped row flips from ischeck and every
     * other row is unchecked. A null ischeck is handled like false, so the row becomes checked and
     * its code becomes the branch filter. Example: tapping row 1 with false checks it and stores
     * its code; tapping it again with true clears the branch id to an empty string.
     */
    private void setDefaultUncheckAll(int index, Boolean ischeck) {
        AllCorporateBean bean = null;
        for (int i = 0; i < Data.branchfilterlist.size(); i++) {
            bean = Data.branchfilterlist.get(i);
            if (i == index) {

                if (Data.filterBean == null)
                    Data.filterBean = new FilterBean();

                if (ischeck != null) {
                    if (ischeck) {
                        bean.setIscheck(false);
                        Data.filterBean.setFilterbranchid("");
                    } else {
                        bean.setIscheck(true);
                        Data.filterBean
                                .setFilterbranchid(bean.getCompanyCode());
                    }
                } else {
                    bean.setIscheck(true);
                    Data.filterBean
                            .setFilterbranchid(bean.getCompanyCode());
                }
            } else {
                bean.setIscheck(false);
            }
            Data.branchfilterlist.set(i, bean);
        }
    }


}
