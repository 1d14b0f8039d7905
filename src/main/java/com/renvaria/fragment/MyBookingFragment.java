/*
 * Offers a two-row single-choice filter, "All" versus "My Bookings", kept in the static
 * Data.alllist, and stores the chosen row's code in the make-history field of Data.filterBean.
 * initUI runs on each onCreateView, builds the rows only when the list is null or empty, and binds
 * them to a FilterListAdapter that reports taps back through onButtonClick. A tap flips the tapped
 * row, unchecks the other one and writes that row's code, or an empty string, to the filter bean.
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

import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.adapter.FilterListAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.FilterBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class MyBookingFragment extends Fragment implements OnButtonClick {

    private final String TAG = "MyBookingFragment";

    private ListView optionlist;
    private ProgressDialog pDialog;
    private FilterListAdapter filterLIstViewAdapter;
    private final Dialog dialog = null;
    private Context mContext;
    View rootView = null;

    /**
     * Index 0 becomes the "All" row with code "-1", and index 1 becomes "My Bookings" with code
     * "0".
     */
    private final String all[] = {"All","My Bookings"};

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
                rootView = inflater.inflate(R.layout.filter_mybooking_fragment_layout, container, false);
            } catch (InflateException e) {
            }
        }
        initUI();
        return rootView;
    }


    public void initUI() {


        optionlist = rootView.findViewById(R.id.option_list);
        // A non-empty list is kept as it is, so check marks from earlier taps persist across
        // views. Only a null or empty list gets the default rows with "All" checked.
        if(Data.alllist != null){
            if(Data.alllist.size() <= 0){
                for(int j=0;j<all.length;j++){
                    AllCorporateBean AllCorporateBean = new AllCorporateBean();
                    AllCorporateBean.setCorporateName(all[j]);
                    AllCorporateBean.setCompanyCode(""+(j+1));
                    // The code set in this branch is the one that stays: "-1" for the first row
                    // and "0" for the second.
                    if(j == 0){
                        AllCorporateBean.setCompanyCode("-1");
                        AllCorporateBean.setIscheck(true);
                    } else {
                        AllCorporateBean.setCompanyCode("0");
                        AllCorporateBean.setIscheck(false);
                    }
                    Data.alllist.add(AllCorporateBean);
                }
            }
        }else {
            Data.alllist = new ArrayList<>();
            for(int j=0;j<all.length;j++){
                AllCorporateBean AllCorporateBean = new AllCorporateBean();
                AllCorporateBean.setCorporateName(all[j]);
                if(j == 0){
                    AllCorporateBean.setCompanyCode("-1");
                    AllCorporateBean.setIscheck(true);
                } else {
                    AllCorporateBean.setCompanyCode("0");
                    AllCorporateBean.setIscheck(false);
                }
                Data.alllist.add(AllCorporateBean);
            }
        }

        // The default check on "All" is not written to Data.filterBean; the make-history field
        // changes only through taps.
        filterLIstViewAdapter = new FilterListAdapter(mContext, Data.alllist,MyBookingFragment.this);
        optionlist.setAdapter(filterLIstViewAdapter);
        filterLIstViewAdapter.notifyDataSetChanged();
    }



    @Override
    public void onButtonClick(int id, View view, Object object, int position) {

        // object is cast to Boolean and read as the tapped row's current check state.
        Boolean isCheck = (Boolean) object;
        MyDebug.setLog(TAG, "Position " + position + " ischeck " + isCheck);
        setDefaultUncheckAll(position, isCheck);
        // setDefaultUncheckAll creates the bean only when position matches a row, so it is ensured
        // here before logging.
        if (Data.filterBean == null) {
            Data.filterBean = new FilterBean();
        }
        MyDebug.setLogE(TAG, "make history id is " + Data.filterBean.getFiltermakehistory());
        filterLIstViewAdapter.notifyDataSetChanged();
    }

    /**
     * With "All" checked, tapping "My Bookings" (selpos 1, isCheck false) checks it, unchecks
     * "All" and stores "0". Tapping it again clears both rows and stores "".
     */
    private void setDefaultUncheckAll(int selpos, Boolean isCheck) {
        for (int j = 0; j < Data.alllist.size(); j++) {
            AllCorporateBean AllCorporateBean = Data.alllist.get(j);
            if (j == selpos) {
                if (Data.filterBean == null) {
                    Data.filterBean = new FilterBean();
                }
                if (isCheck) {
                    AllCorporateBean.setIscheck(false);
                    Data.filterBean.setFiltermakehistory("");
                } else {
                    AllCorporateBean.setIscheck(true);
                    Data.filterBean.setFiltermakehistory(AllCorporateBean.getCompanyCode());
                }

            } else {
                AllCorporateBean.setIscheck(false);
            }
            Data.alllist.set(j, AllCorporateBean);
        }

    }



}
