/*
 * Presents the twelve months as a single-choice filter list backed by the static Data.monthlist,
 * and records the chosen month code as the month id of Data.filterBean. onCreateView inflates or
 * reuses one root view and calls initUI. initUI either builds a fresh list with the current
 * calendar month pre-checked or re-syncs an existing list to the saved month id. It then binds the
 * list to a FilterListAdapter that reports taps to onButtonClick. Each tap leaves at most one
 * month checked and stores that month's code, or an empty string when the checked row is tapped
 * again.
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
import com.renvaria.beans.FilterBean;
import com.renvaria.listeners.OnButtonClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MonthFragment extends Fragment implements OnButtonClick {

    private final String TAG = "CityFragment";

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
        // Kept for the adapter that initUI creates.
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
     * Runs on each onCreateView, even with a reused rootView, and rebuilds the adapter over
     * whatever Data.monthlist holds.
     */
    public void initUI() {


        optionlist = rootView.findViewById(R.id.option_list);

        // The current month, for example "07" parsed to 7, is the default check only when a fresh
        // list is built.
        DateFormat dateFormat = new SimpleDateFormat("MM");
        Date date = new Date();
        MyDebug.setLog(TAG, "Current month  1 ##  is " + dateFormat.format(date));
        int currentMonth = Integer.parseInt(dateFormat.format(date));
        MyDebug.setLog(TAG, "Current month is " + currentMonth);
        // A filled list goes to setlistvalue. A null or empty list is rebuilt by setdata.
        if (Data.monthlist != null) {
            if (Data.monthlist.size() > 0) {
                setlistvalue(currentMonth);
            }else {
                setdata(currentMonth);
            }
        } else {
            setdata(currentMonth);
        }
        filterLIstViewAdapter = new FilterListAdapter(mContext, Data.monthlist,MonthFragment.this);
        optionlist.setAdapter(filterLIstViewAdapter);
        filterLIstViewAdapter.notifyDataSetChanged();
    }


    private void setdata(int month) {
        // The list is replaced, not appended to, so earlier rows and check marks are discarded.
        // setdata(7) yields twelve rows with only "July" at index 6 checked.
        Data.monthlist = new ArrayList<AllCorporateBean>();
        AllCorporateBean AllCorporateBean = new AllCorporateBean("Jan", "1", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Feb", "2", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("March", "3", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Apr", "4", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("May", "5", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("June", "6", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("July", "7", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Aug", "8", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Sep", "9", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Oct", "10", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Nov", "11", false);
        Data.monthlist.add(AllCorporateBean);
        AllCorporateBean = new AllCorporateBean("Dec", "12", false);
        Data.monthlist.add(AllCorporateBean);

        for (int j = 0; j < Data.monthlist.size(); j++) {
            if (Data.monthlist.get(j).getCompanyCode().equalsIgnoreCase(String.valueOf(month))) {
                AllCorporateBean = Data.monthlist.get(j);
                AllCorporateBean.setIscheck(true);
                Data.monthlist.set(j, AllCorporateBean);
            }
        }
    }

    /**
     * Re-syncs check marks to the saved month id. When Data.filterBean is null or its id is empty,
     * the rows keep whatever states earlier taps left.
     */
    private void setlistvalue(int month) {
        String monthid = "";
        if (Data.filterBean != null) {
            // getFiltermonthid() must return non-null here, because equalsIgnoreCase is called on
            // its result.
            if (!Data.filterBean.getFiltermonthid().equalsIgnoreCase("")) {
                monthid = Data.filterBean.getFiltermonthid();
            }
        }

        if (!monthid.equalsIgnoreCase("")) {
            for (int j = 0; j < Data.monthlist.size(); j++) {
                AllCorporateBean AllCorporateBean = Data.monthlist.get(j);
                // The saved id "11" checks only November, because codes are the month numbers "1"
                // to "12".
                if (AllCorporateBean.getCompanyCode().equalsIgnoreCase(monthid)) {
                    AllCorporateBean.setIscheck(true);
                } else {
                    AllCorporateBean.setIscheck(false);
                }
                Data.monthlist.set(j, AllCorporateBean);
            }
        }
    }

    /**
     * object is cast to Boolean and read as the tapped row's current check state.
     */
    @Override
    public void onButtonClick(int id, View view, Object object, int position) {

        Boolean isCheck = (Boolean) object;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + isCheck);
        setDefaultUncheckAll(position, isCheck);
        // setDefaultUncheckAll creates Data.filterBean only when some row matches position, so
        // this makes sure the bean exists for the log line.
        if (Data.filterBean == null) {
            Data.filterBean = new FilterBean();
        }
        MyDebug.setLogE(TAG, "month id is " + Data.filterBean.getFiltermonthid());
        filterLIstViewAdapter.notifyDataSetChanged();
    }

    /**
     * The filter bean is written only at the tapped row: the id becomes "" when that row was
     * checked and its code otherwise, and every other row is unchecked. With March checked,
     * tapping Aug (selpos 7, isCheck false) checks Aug, clears March and stores "8".
     */
    private void setDefaultUncheckAll(int selpos, Boolean isCheck) {
        for (int j = 0; j < Data.monthlist.size(); j++) {
            AllCorporateBean AllCorporateBean = Data.monthlist.get(j);
            if (j == selpos) {
                if (Data.filterBean == null) {
                    Data.filterBean = new FilterBean();
                }
                if (isCheck) {
                    AllCorporateBean.setIscheck(false);
                    Data.filterBean.setFiltermonthid("");
                } else {
                    AllCorporateBean.setIscheck(true);
                    Data.filterBean.setFiltermonthid(AllCorporateBean.getCompanyCode());
                }

            } else {
                AllCorporateBean.setIscheck(false);
            }
            Data.monthlist.set(j, AllCorporateBean);
        }

    }


}
