/*
 * Binds one free-text criteria field to the shared Data.filterBean. initUI first restores any
 * saved non-empty criteria into the EditText, then registers a TextWatcher that writes each edit
 * back, creating the FilterBean on the first non-empty input.
 */
package com.renvaria.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Data;
import com.renvaria.beans.FilterBean;

public class CriteriaFragment extends Fragment {

    /**
     * Reused across onCreateView calls so the layout is inflated once; it stays null if inflation
     * throws InflateException.
     */
    View rootView = null;

    private EditText edt_certial;

    private final String TAG = "CriteriaFragment";
    private final Dialog dialog = null;
    private Context mContext;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hide soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment's view token, so onCreateView must have returned a view.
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

            // A View can have only one parent, so the cached root is detached before it is
            // returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {

                parent.removeView(rootView);
            }

        } else {

            try {
                rootView = inflater.inflate(R.layout.filter_criteria_fragment_layout, container, false);
            } catch (InflateException e) {

            }

        }

        initUI();

        return rootView;
    }

    /**
     * Initialize views with xml
     */
    public void initUI() {
        edt_certial = rootView.findViewById(R.id.edt_certial);

        if (Data.filterBean != null) {
            if (Data.filterBean.getFiltercriteria() != null && !Data.filterBean.getFiltercriteria().equalsIgnoreCase("")) {

                // Set before the watcher is attached, so restoring the text does not write it back
                // through afterTextChanged.
                edt_certial.setText(Data.filterBean.getFiltercriteria());

            }
        }
        edt_certial.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the field stores "", so an emptied field no longer filters.
                if (s.length() != 0) {
                    if (Data.filterBean != null) {
                        Data.filterBean.setFiltercriteria(edt_certial.getText().toString());
                    } else {
                        // A first non-empty entry creates the shared bean; clearing the field
                        // while no bean exists creates nothing.
                        Data.filterBean = new FilterBean();

                        Data.filterBean.setFiltercriteria(edt_certial.getText().toString());
                    }
                } else if (Data.filterBean != null) {
                    Data.filterBean.setFiltercriteria("");
                }
            }
        });

    }
}
