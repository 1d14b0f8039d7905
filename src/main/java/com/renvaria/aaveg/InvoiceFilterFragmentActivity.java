/*
 * Hosts an invoice filter screen where a radio group picks which of four option fragments fills
 * one shared frame, and hands the user's choice back to the caller as an activity result. onCreate
 * sets the layout and helpers, then runs initUI, which finds the views, preselects the branch tab,
 * shows its fragment and watches keyboard height, and then setListener, which wires the tabs and
 * the three buttons. The view-filter button checks month and fiscal selections kept in static
 * fields of Data. Close returns RESULT_CLOSE; view filter and clear return RESULT_OK with a TYPE
 * extra of "Filter" or "Clear".
 */
package com.renvaria.aaveg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.renvaria.R;
import com.renvaria.Utils.AppVersions;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.adapter.FilterListAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.fragment.FiscalFragment;
import com.renvaria.fragment.InvoiceCarProviderFragment;
import com.renvaria.fragment.InvoiceCityFragment;
import com.renvaria.fragment.InvoiceMonthFragment;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class InvoiceFilterFragmentActivity extends FragmentActivity implements OnButtonClick {

    /**
     * Tag passed to every MyDebug log call in this class.
     */
    private final String TAG = "InvoiceFilterFragmentActivity";
    private Context mContext;
    private AppVersions mAppVersions;
    private SharedPreferencesUtility appSp;

    private RadioButton radio_month, radio_fiscal, radio_branch, radio_provider;
    private RadioGroup radiogoupcategory;
    private LinearLayout layout_bottom, layout_clearFilter, layout_viewFilter;
    private ImageView img_close;

    /**
     * Display labels for the month list; the label at index i gets code i + 1, so "Jan" becomes
     * "1" and "Dec" becomes "12".
     */
    private final String[] months = {"Jan", "Feb", "March", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private final String[] all = {"All", "My Bookings"};
    /**
     * Filled once per instance in initUI with twelve unchecked entries, one per label in months,
     * in calendar order.
     */
    private final ArrayList<AllCorporateBean> monthlist = new ArrayList<>();
    private final ArrayList<AllCorporateBean> alllist = new ArrayList<>();
    private ProgressDialog pDialog;
    /**
     * Hold only the most recent transaction and fragment; each tab switch overwrites both with new
     * objects.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment fragment;
    private FilterListAdapter filterLIstViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initUI, because findViewById only finds views in the layout already set
        // on this activity.
        setContentView(R.layout.invoicefilterfragment_layout);
        mContext = this;
        appSp = new SharedPreferencesUtility(mContext);
        mAppVersions = new AppVersions(InvoiceFilterFragmentActivity.this);
        // initUI has to run before setListener: the listeners are attached to fields that initUI
        // fills, and if those were still null the exception would be swallowed by setListener's
        // empty catch, leaving no listeners at all.
        initUI();
        setListener();
    }

    private void initUI() {
        // The catch below is empty, so an exception at any step here ends the rest of setup
        // without a message or log.
        try {
            radiogoupcategory = findViewById(R.id.radiogoupcategory);
            radio_month = findViewById(R.id.radio_month);
            radio_fiscal = findViewById(R.id.radio_fiscal);
            radio_branch = findViewById(R.id.radio_branch);
            radio_provider = findViewById(R.id.radio_provider);
            layout_viewFilter = findViewById(R.id.layout_viewFilter);
            layout_bottom = findViewById(R.id.layout_bottom);
            layout_clearFilter = findViewById(R.id.layout_clearFilter);
            img_close = findViewById(R.id.img_close);

            for (int i = 0; i < months.length; i++) {
                AllCorporateBean mbean = new AllCorporateBean();
                mbean.setCorporateName(months[i]);
                // The code is one-based and stored as text, e.g. i = 2 gives "3" for "March".
                mbean.setCompanyCode("" + (i + 1));
                mbean.setIscheck(false);
                monthlist.add(mbean);
            }

            // The branch tab is checked before setListener adds the group listener, so no
            // onCheckedChanged call happens here, and the matching fragment must be shown by hand
            // further down.
            radio_branch.setChecked(true);
            radio_provider.setChecked(false);
            radio_month.setChecked(false);
            radio_fiscal.setChecked(false);

            // Selected tab gets the colorPrimary background with white text; every other tab gets
            // a white background with black text. The tab listener repeats this same pattern for
            // whichever tab is picked.
            radio_branch.setBackgroundResource(R.color.colorPrimary);
            radio_fiscal.setBackgroundResource(R.color.white);
            radio_provider.setBackgroundResource(R.color.white);
            radio_month.setBackgroundResource(R.color.white);
            radio_month.setTextColor(getResources().getColor(R.color.black));
            radio_branch.setTextColor(getResources().getColor(R.color.white));
            radio_provider.setTextColor(getResources().getColor(R.color.black));
            radio_fiscal.setTextColor(getResources().getColor(R.color.black));

            // replace removes whatever fragment is in optionitem_frame before adding this one, so
            // only one option fragment is shown at a time.
            fragment = new InvoiceCityFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.optionitem_frame, fragment);
            fragmentTransaction.commit();

            // Hide the bottom bar while the soft keyboard is shown
            final View activityRootView = findViewById(R.id.main_filter_layout);
            // Runs on every layout pass of the root view, so the bottom bar follows the keyboard
            // each time it opens or closes.
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    activityRootView.getWindowVisibleDisplayFrame(r);
                    // Root height minus the bottom of the visible frame is the height covered at
                    // the bottom of the screen. Example: root 2000 px, visible bottom 1200 px,
                    // gives 800 px.
                    int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
                    MyDebug.setLogD(TAG, "KEYBoradkeypadHeight = " + heightDiff);
                    // Threshold is 15% of the root height. With a 2000 px root, 800 px exceeds 300
                    // and hides the bar; a 50 px gap, such as a navigation bar, keeps it visible.
                    if (heightDiff > 0.15 * activityRootView.getRootView().getHeight()) {
                        layout_bottom.setVisibility(View.GONE);
                    } else {
                        layout_bottom.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    private void setListener() {
        try {
            // Every branch restyles all four tabs and swaps in a freshly created fragment. The
            // previous fragment object is not kept here, so nothing it held survives a tab switch
            // within this activity.
            radiogoupcategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_branch) {
                        radio_branch.setBackgroundResource(R.color.colorPrimary);
                        radio_provider.setBackgroundResource(R.color.white);
                        radio_month.setBackgroundResource(R.color.white);
                        radio_fiscal.setBackgroundResource(R.color.white);

                        radio_branch.setTextColor(getResources().getColor(R.color.white));
                        radio_provider.setTextColor(getResources().getColor(R.color.black));
                        radio_month.setTextColor(getResources().getColor(R.color.black));
                        radio_fiscal.setTextColor(getResources().getColor(R.color.black));

                        fragment = new InvoiceCityFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.optionitem_frame, fragment);
                        fragmentTransaction.commit();
                    } else if (checkedId == R.id.radio_provider) {
                        radio_branch.setBackgroundResource(R.color.white);
                        radio_provider.setBackgroundResource(R.color.colorPrimary);
                        radio_month.setBackgroundResource(R.color.white);
                        radio_fiscal.setBackgroundResource(R.color.white);

                        radio_branch.setTextColor(getResources().getColor(R.color.black));
                        radio_provider.setTextColor(getResources().getColor(R.color.white));
                        radio_month.setTextColor(getResources().getColor(R.color.black));
                        radio_fiscal.setTextColor(getResources().getColor(R.color.black));

                        fragment = new InvoiceCarProviderFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.optionitem_frame, fragment);
                        fragmentTransaction.commit();
                    } else if (checkedId == R.id.radio_month) {
                        radio_branch.setBackgroundResource(R.color.white);
                        radio_provider.setBackgroundResource(R.color.white);
                        radio_branch.setTextColor(getResources().getColor(R.color.black));
                        radio_provider.setTextColor(getResources().getColor(R.color.black));

                        radio_month.setBackgroundResource(R.color.colorPrimary);
                        radio_month.setTextColor(getResources().getColor(R.color.white));

                        radio_fiscal.setBackgroundResource(R.color.white);
                        radio_fiscal.setTextColor(getResources().getColor(R.color.black));

                        fragment = new InvoiceMonthFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.optionitem_frame, fragment);
                        fragmentTransaction.commit();
                    } else if (checkedId == R.id.radio_fiscal) {
                        radio_branch.setBackgroundResource(R.color.white);
                        radio_provider.setBackgroundResource(R.color.white);
                        radio_branch.setTextColor(getResources().getColor(R.color.black));
                        radio_provider.setTextColor(getResources().getColor(R.color.black));

                        radio_fiscal.setBackgroundResource(R.color.colorPrimary);
                        radio_fiscal.setTextColor(getResources().getColor(R.color.white));

                        radio_month.setBackgroundResource(R.color.white);
                        radio_month.setTextColor(getResources().getColor(R.color.black));

                        fragment = new FiscalFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.optionitem_frame, fragment);
                        fragmentTransaction.commit();
                    }
                }
            });

            // Close returns RESULT_CLOSE with an intent that has no TYPE extra, so the caller can
            // tell it apart from both filter and clear.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    setResult(Constants.RESULT_CLOSE, i);
                    finish();
                }
            });


            // The screen only finishes when validation passes; otherwise validation shows a toast
            // and the user stays here to complete the selection.
            layout_viewFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validation()) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "Filter");
                        setResult(Constants.RESULT_OK, i);
                        finish();
                    }
                }
            });
            // Clear skips validation, so it always finishes with RESULT_OK and TYPE "Clear",
            // whatever is currently selected.
            layout_clearFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDebug.setLog(TAG, "clear");
                    Intent i = new Intent();
                    i.putExtra("TYPE", "Clear");
                    setResult(Constants.RESULT_OK, i);
                    finish();
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Only logs the value. bindData must be a Boolean: a null throws NullPointerException when
     * unboxed, and any other type throws ClassCastException at the cast. The position, view and
     * from arguments are not read.
     */
    @Override
    public void onButtonClick(int position, View v, Object bindData, int from) {
        if ((Boolean) bindData) {
            MyDebug.setLog(TAG, "true");
        } else {
            MyDebug.setLog(TAG, "false");
        }
    }

    /**
     * Reads the static month and fiscal values from Data. Month is checked first, so when both are
     * empty only the month toast appears and false is returned. A null field would throw
     * NullPointerException from equalsIgnoreCase instead of returning false.
     */
    public boolean validation() {
        if (Data.filterinvoicemonth.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Please select Bookings Month", Toast.LENGTH_LONG).show();
            return false;
        } else if (Data.invoicefiscal.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Please select Fiscal Year", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
