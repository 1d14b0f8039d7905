/*
 * Shows the twelve months as a single-choice filter list and keeps the chosen month in static Data
 * fields, so the choice outlives this fragment. onCreateView inflates or reuses one root view and
 * then runs initUI. initUI fills or refreshes Data.invoicemonthlist from Data.filterinvoicemonth
 * and binds the list to a FilterListAdapter, with this fragment as its OnButtonClick listener. A
 * row tap reaches onButtonClick, which flips that row, unchecks all the others and writes the new
 * month code, or an empty string, back to Data.filterinvoicemonth before the list is redrawn.
 */
package com.renvaria.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.adapter.FilterListAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.listeners.OnButtonClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InvoiceMonthFragment extends Fragment implements OnButtonClick {

    private final String TAG = "InvoiceMonthFragment";

    private ListView optionlist;
    private ProgressDialog pDialog;
    private FilterListAdapter filterLIstViewAdapter;
    private final Dialog dialog = null;
    private SharedPreferencesUtility appSp;
    private RelativeLayout main_fixfragment;
    private Context mContext;
    View rootView = null;
    private final String months[] = {"Jan", "Feb", "March", "Apr", "May", "June", "July", "Aug","Sep","Oct","Nov","Dec"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hide the keyboard when the page opens
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept here so that the adapter built later in initUI has a
        // Context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing view: detach it from its previous parent
        // so it can be attached to the current one
        if (rootView != null) {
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
        initUI();
        return rootView;
    }


    /**
     * Runs on every onCreateView, including when the cached rootView is reused, so a new adapter
     * is built each time from the shared Data state.
     */
    public void initUI() {


        optionlist = rootView.findViewById(R.id.option_list);

        // "MM" gives the month as two digits, for example "03" in March, which parseInt turns into
        // 3; here the value is only logged.
        DateFormat dateFormat = new SimpleDateFormat("MM");
        Date date = new Date();
        MyDebug.setLog(TAG, "Current month  1 ##  is " + dateFormat.format(date));
        int currentMonth = Integer.parseInt(dateFormat.format(date));
        MyDebug.setLog(TAG, "Current month is " + currentMonth);
        // A filled list keeps its rows and only re-syncs its check marks with
        // Data.filterinvoicemonth. A null or empty list gets the twelve month rows, with the
        // stored month pre-checked.
        if (Data.invoicemonthlist != null) {
            if (Data.invoicemonthlist.size() > 0) {
                for (int j = 0; j < Data.invoicemonthlist.size(); j++) {
                    AllCorporateBean AllCorporateBean = Data.invoicemonthlist.get(j);
                    // Codes are the month numbers "1" to "12", so a stored "5" checks May and
                    // unchecks every other row, and an empty stored value matches no row.
                    if (AllCorporateBean.getCompanyCode().equalsIgnoreCase(Data.filterinvoicemonth)) {
                        AllCorporateBean.setIscheck(true);
                    } else {
                        AllCorporateBean.setIscheck(false);
                    }
                    Data.invoicemonthlist.set(j, AllCorporateBean);
                }
            }else {
                // parseInt needs Data.filterinvoicemonth to hold a plain integer string here; any
                // other text throws NumberFormatException.
                setdata(Integer.parseInt(Data.filterinvoicemonth));
            }
        } else {
            // setdata appends to Data.invoicemonthlist rather than replacing it, so the empty list
            // must exist before it is called.
            Data.invoicemonthlist = new ArrayList<AllCorporateBean>();
            setdata(Integer.parseInt(Data.filterinvoicemonth));
        }
        MyDebug.setLog(TAG, "this is month " + Data.filterinvoicemonth);
        filterLIstViewAdapter = new FilterListAdapter(mContext, Data.invoicemonthlist,InvoiceMonthFragment.this);
        optionlist.setAdapter(filterLIstViewAdapter);
        filterLIstViewAdapter.notifyDataSetChanged();
    }


    /**
     * Appends the months in calendar order, so index = month - 1, and each code is the month
     * number with no leading zero. It then checks the row whose code equals month: setdata(3)
     * compares against "3" and checks "March" at index 2. A month outside 1..12 leaves every row
     * unchecked.
     */
    private void setdata(int month) {
        AllCorporateBean AllCorporateBean = new AllCorporateBean("Jan", "1", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Feb", "2", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("March", "3", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Apr", "4", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("May", "5", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("June", "6", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("July", "7", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Aug", "8", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Sep", "9", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Oct", "10", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Nov", "11", false);
        Data.invoicemonthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Dec", "12", false);
        Data.invoicemonthlist.add(AllCorporateBean);

        for (int j = 0; j < Data.invoicemonthlist.size(); j++) {
            if (Data.invoicemonthlist.get(j).getCompanyCode().equalsIgnoreCase(String.valueOf(month))) {
                AllCorporateBean = Data.invoicemonthlist.get(j);
                AllCorporateBean.setIscheck(true);
                Data.invoicemonthlist.set(j, AllCorporateBean);
            }
        }
    }


    /**
     * object is cast to Boolean and read as the tapped row's current check state, and position
     * indexes Data.invoicemonthlist.
     */
    @Override
    public void onButtonClick(int id, View view, Object object, int position) {

        Boolean isCheck = (Boolean) object;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + isCheck);
        setDefaultUncheckAll(position, isCheck);
        MyDebug.setLogE(TAG, "invoice month id is " + Data.filterinvoicemonth);
        filterLIstViewAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves at most one row checked. With June checked, a tap on May (selpos 4, isCheck false)
     * checks May, clears June and stores "5". A second tap on May (isCheck true) clears every row
     * and stores "".
     */
    private void setDefaultUncheckAll(int selpos, Boolean isCheck) {
        for (int j = 0; j < Data.invoicemonthlist.size(); j++) {
            AllCorporateBean AllCorporateBean = Data.invoicemonthlist.get(j);
            if (j == selpos) {
                if (isCheck) {
                    AllCorporateBean.setIscheck(false);
                    Data.filterinvoicemonth = "";
                } else {
                    AllCorporateBean.setIscheck(true);
                    Data.filterinvoicemonth = AllCorporateBean.getCompanyCode();
                }

            } else {
                AllCorporateBean.setIscheck(false);
            }
            Data.invoicemonthlist.set(j, AllCorporateBean);
        }

    }


}
