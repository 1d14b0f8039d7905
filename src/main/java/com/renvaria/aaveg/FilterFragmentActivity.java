/*
 * Presents a filter screen. A radio group picks which option fragment (city, provider, criteria,
 * month, bookings or fiscal year) fills the optionitem_frame container, and the picked button is
 * shown in colorPrimary while the others go white with black text. The view-filter button first
 * runs validation, which reads the static Data.filterBean field by field, and only then returns
 * RESULT_OK with TYPE "Filter". The clear button returns TYPE "Clear" with no checks, and the
 * close button returns Constants.RESULT_CLOSE. A layout listener hides the bottom button bar while
 * the visible window frame is more than 15% shorter than the root view.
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
import android.widget.RelativeLayout;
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
import com.renvaria.fragment.BookingFiscalFragment;
import com.renvaria.fragment.CarProviderFragment;
import com.renvaria.fragment.CityFragment;
import com.renvaria.fragment.CriteriaFragment;
import com.renvaria.fragment.MonthFragment;
import com.renvaria.fragment.MyBookingFragment;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class FilterFragmentActivity extends FragmentActivity
        implements OnButtonClick {
    /**
     * Log tag passed to every MyDebug call in this class.
     */
    private final String TAG = "FilterFragmentActivity";

    private Context mContext;
    private ProgressDialog pDialog;
    /**
     * fragment and fragmentTransaction hold the most recent switch. Each tab change overwrites
     * both with a new fragment instance and a new transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment fragment;
    private RelativeLayout main_filter_layout;
    private ImageView img_close;
    private LinearLayout layout_clearFilter, layout_viewFilter, layout_bottom;
    private SharedPreferencesUtility appSp;
    private RadioGroup radiogoupcategory;
    private RadioButton radio_branch, radio_provider, radio_month, radio_criteria, radio_all, radio_fiscal;
    /**
     * Labels for the month list. The bean at index i gets company code i + 1, so "Jan" becomes "1"
     * and "Dec" becomes "12".
     */
    private final String[] months = {"Jan", "Feb", "March", "Apr", "May", "June",
            "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Labels for the bookings-scope list. "All" gets code "1" and "My Bookings" gets code "2".
     */
    private final String[] all = {"All", "My Bookings"};
    /**
     * Both lists are filled once in initUI, and every bean starts unchecked.
     */
    private final ArrayList<AllCorporateBean> monthlist = new ArrayList<>();
    private final ArrayList<AllCorporateBean> alllist = new ArrayList<>();
    private FilterListAdapter filterLIstViewAdapter;
    private AppVersions mAppVersions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filterfragment_layout);
        mContext = this;
        // appSp and mAppVersions are both built from this activity as their context.
        appSp = new SharedPreferencesUtility(mContext);
        mAppVersions = new AppVersions(FilterFragmentActivity.this);
        // initUI must run before setListener, since the listeners are attached to views that
        // initUI looks up.
        initUI();
        setListener();
    }

    private void initUI() {
        // Any exception in setup is caught and dropped without a log, so whatever comes after the
        // failing step is never done.
        try {
            main_filter_layout = findViewById(R.id.main_filter_layout);
            radiogoupcategory = findViewById(R.id.radiogoupcategory);
            radio_branch = findViewById(R.id.radio_branch);
            radio_provider = findViewById(R.id.radio_provider);
            radio_month = findViewById(R.id.radio_month);
            radio_criteria = findViewById(R.id.radio_criteria);
            radio_all = findViewById(R.id.radio_all);
            radio_fiscal = findViewById(R.id.radio_fiscal);
            layout_viewFilter = findViewById(R.id.layout_viewFilter);
            layout_bottom = findViewById(R.id.layout_bottom);
            layout_clearFilter = findViewById(R.id.layout_clearFilter);
            img_close = findViewById(R.id.img_close);
            // Builds one bean per month label. For example, index 2 ("March") gets company code
            // "3" and is unchecked.
            for (int i = 0; i < months.length; i++) {
                AllCorporateBean bean = new AllCorporateBean();
                bean.setCorporateName(months[i]);
                bean.setCompanyCode((i + 1) + "");
                bean.setIscheck(false);
                monthlist.add(bean);
            }
            // The same pattern for the scope labels, numbered from 1 in array order.
            for (int i = 0; i < all.length; i++) {
                AllCorporateBean bean = new AllCorporateBean();
                bean.setCorporateName(all[i]);
                bean.setCompanyCode((i + 1) + "");
                bean.setIscheck(false);
                alllist.add(bean);
            }

            // The starting state matches what the listener sets for the branch tab: branch in
            // colorPrimary with white text, every other button white with black. The
            // checked-change listener is not attached yet, so these setChecked calls do not fire
            // it.
            radio_branch.setChecked(true);
            radio_provider.setChecked(false);
            radio_fiscal.setChecked(false);
            radio_month.setChecked(false);
            radio_all.setChecked(false);
            radio_branch.setBackgroundResource(R.color.colorPrimary);
            radio_provider.setBackgroundResource(R.color.white);
            radio_criteria.setBackgroundResource(R.color.white);
            radio_month.setBackgroundResource(R.color.white);
            radio_all.setBackgroundResource(R.color.white);
            radio_branch.setTextColor(getResources().getColor(R.color.white));
            radio_provider.setTextColor(getResources().getColor(R.color.black));
            radio_criteria.setTextColor(getResources().getColor(R.color.black));
            radio_month.setTextColor(getResources().getColor(R.color.black));
            radio_all.setTextColor(getResources().getColor(R.color.black));
            radio_fiscal.setTextColor(getResources().getColor(R.color.black));
            radio_fiscal.setBackgroundResource(R.color.white);
            radio_criteria.setChecked(false);

            // The city fragment fills the container at start, so the content matches the
            // pre-checked branch button.
            fragment = new CityFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.optionitem_frame, fragment);
            // commit schedules the replace to run on the main thread rather than running it at
            // once.
            fragmentTransaction.commit();
            // This is the same view as main_filter_layout. It is kept in a final local so the
            // anonymous listener can reach it.
            final View activityRootView = findViewById(R.id.main_filter_layout);
            // onGlobalLayout runs after each layout pass of the tree, so the bar's visibility
            // follows the keyboard opening and closing.
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // getWindowVisibleDisplayFrame fills r with the part of the window
                            // that is still visible. heightDiff is how far r's bottom sits above
                            // the bottom of the root view.
                            Rect r = new Rect();
                            activityRootView.getWindowVisibleDisplayFrame(r);
                            // Example: with a root height of 2000 px and r.bottom of 1200,
                            // heightDiff is 800, which is above 300 (15% of 2000), so the bar is
                            // hidden. With r.bottom at 1900, heightDiff is 100 and the bar is
                            // shown.
                            int heightDiff = activityRootView.getRootView()
                                    .getHeight() - r.bottom;
                            MyDebug.setLogD(TAG,
                                    "KEYBoradkeypadHeight = " + heightDiff);
                            if (heightDiff > activityRootView.getRootView()
                                    .getHeight() * 0.15) { // if more than 15%
                                // of the
                                // screen, its
                                // probably a
                                // keyboard...

                                layout_bottom.setVisibility(View.GONE);
                            } else {
                                // Showing the bar again when the gap closes returns the filter
                                // buttons once the keyboard goes away.
                                layout_bottom.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * All the click and check listeners are attached here. Any exception is caught and dropped,
     * which leaves the later listeners unattached.
     */
    private void setListener() {
        try {
            // Each branch follows one pattern. The checked button gets a colorPrimary background
            // and white text, the other five get white with black text, and then a newly created
            // fragment replaces the container content.
            radiogoupcategory
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // The branch tab shows CityFragment, the same fragment initUI shows at
                            // start.
                            if (checkedId == R.id.radio_branch) {
                                radio_branch
                                        .setBackgroundResource(R.color.colorPrimary);
                                radio_provider.setBackgroundResource(R.color.white);
                                radio_criteria.setBackgroundResource(R.color.white);
                                radio_month.setBackgroundResource(R.color.white);
                                radio_all.setBackgroundResource(R.color.white);
                                radio_branch.setTextColor(getResources()
                                        .getColor(R.color.white));
                                radio_provider.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_criteria.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_month.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_all.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setBackgroundResource(R.color.white);

                                // A new CityFragment instance is made on each switch back to this
                                // tab. Any state this class holds from the previous instance is
                                // dropped when the field is overwritten.
                                fragment = new CityFragment();
                                fragmentTransaction = getSupportFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(
                                        R.id.optionitem_frame, fragment);
                                fragmentTransaction.commit();
                            } else if (checkedId == R.id.radio_provider) {
                                radio_branch
                                        .setBackgroundResource(R.color.white);
                                radio_provider
                                        .setBackgroundResource(R.color.colorPrimary);
                                radio_criteria.setBackgroundResource(R.color.white);
                                radio_month.setBackgroundResource(R.color.white);
                                radio_all.setBackgroundResource(R.color.white);
                                radio_branch.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_provider.setTextColor(getResources()
                                        .getColor(R.color.white));
                                radio_criteria.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_month.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_all.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setBackgroundResource(R.color.white);

                                // replace removes whatever fragment is in optionitem_frame before
                                // adding this one, so only one option panel is ever attached
                                // there.
                                fragment = new CarProviderFragment();
                                fragmentTransaction = getSupportFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(
                                        R.id.optionitem_frame, fragment);
                                fragmentTransaction.commit();
                            }

                            else if (checkedId == R.id.radio_criteria) {
                                radio_branch
                                        .setBackgroundResource(R.color.white);
                                radio_provider.setBackgroundResource(R.color.white);
                                radio_criteria
                                        .setBackgroundResource(R.color.colorPrimary);
                                radio_month.setBackgroundResource(R.color.white);
                                radio_all.setBackgroundResource(R.color.white);
                                radio_branch.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_provider.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_criteria.setTextColor(getResources()
                                        .getColor(R.color.white));
                                radio_month.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_all.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setBackgroundResource(R.color.white);

                                fragment = new CriteriaFragment();
                                fragmentTransaction = getSupportFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(
                                        R.id.optionitem_frame, fragment);
                                fragmentTransaction.commit();
                            } else if (checkedId == R.id.radio_month) {
                                radio_branch
                                        .setBackgroundResource(R.color.white);
                                radio_provider.setBackgroundResource(R.color.white);
                                radio_criteria.setBackgroundResource(R.color.white);
                                radio_month
                                        .setBackgroundResource(R.color.colorPrimary);
                                radio_all.setBackgroundResource(R.color.white);
                                radio_branch.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_provider.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_criteria.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_month.setTextColor(getResources()
                                        .getColor(R.color.white));
                                radio_all.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setBackgroundResource(R.color.white);

                                fragment = new MonthFragment();
                                fragmentTransaction = getSupportFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(
                                        R.id.optionitem_frame, fragment);
                                fragmentTransaction.commit();
                            } else if (checkedId == R.id.radio_all) {
                                radio_branch
                                        .setBackgroundResource(R.color.white);
                                radio_provider.setBackgroundResource(R.color.white);
                                radio_criteria.setBackgroundResource(R.color.white);
                                radio_month.setBackgroundResource(R.color.white);
                                radio_all
                                        .setBackgroundResource(R.color.colorPrimary);
                                radio_branch.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_provider.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_criteria.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_month.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_all.setTextColor(getResources().getColor(
                                        R.color.white));
                                radio_fiscal.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setBackgroundResource(R.color.white);

                                fragment = new MyBookingFragment();
                                fragmentTransaction = getSupportFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(
                                        R.id.optionitem_frame, fragment);
                                fragmentTransaction.commit();
                            } else if (checkedId == R.id.radio_fiscal) {
                                radio_branch
                                        .setBackgroundResource(R.color.white);
                                radio_provider.setBackgroundResource(R.color.white);
                                radio_criteria.setBackgroundResource(R.color.white);
                                radio_month.setBackgroundResource(R.color.white);
                                radio_all.setBackgroundResource(R.color.white);
                                radio_branch.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_provider.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_criteria.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_month.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_all.setTextColor(getResources()
                                        .getColor(R.color.black));
                                radio_fiscal.setTextColor(getResources()
                                        .getColor(R.color.white));
                                radio_fiscal.setBackgroundResource(R.color.colorPrimary);

                                fragment = new BookingFiscalFragment();
                                fragmentTransaction = getSupportFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.replace(
                                        R.id.optionitem_frame, fragment);
                                fragmentTransaction.commit();
                            }
                        }
                    });

            // Close returns Constants.RESULT_CLOSE with an empty intent and skips validation.
            img_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    setResult(Constants.RESULT_CLOSE, intent);
                    finish();
                }
            });

            layout_viewFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The screen finishes only if validation passes. Otherwise validation has
                    // already shown its toast, and the user stays on the screen.
                    if (validation()) {
                        Intent intent = new Intent();
                        // The TYPE extra tells the caller which action was taken. "Filter" here,
                        // "Clear" from the clear button, both with RESULT_OK.
                        intent.putExtra("TYPE", "Filter");
                        setResult(Constants.RESULT_OK, intent);
                        finish();
                    }
                }
            });
            // Clear does not run validation and does not change Data.filterBean in this class; it
            // only reports "Clear" to the caller.
            layout_clearFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MyDebug.setLog(TAG, "clear");
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "Clear");
                    setResult(Constants.RESULT_OK, intent);
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * OnButtonClick callback. pos, view and type are ignored, and only the boolean value is
     * logged.
     */
    @Override
    public void onButtonClick(int pos, View view, Object value, int type) {
        // value must be a non-null Boolean, since the cast and unboxing throw otherwise. It is
        // only logged.
        if ((Boolean) value) {
            MyDebug.setLog(TAG, "true");
        } else {
            MyDebug.setLog(TAG, "false");
        }
    }

    /**
     * Checks Data.filterBean in a fixed order (branch, provider, month, history, fiscal year) and
     * stops at the first value that is null or empty, showing that field's toast and returning
     * false. Example: a branch id of "5" with an empty provider id shows "Please select Car
     * Provider" and returns false, and the later fields are not checked.
     */
    public boolean validation() {
        try {
            // A null bean fails at once with the city message, so a user who picked nothing first
            // sees the city prompt.
            if (Data.filterBean == null) {
                Toast.makeText(mContext, "Please select Car Rental City",
                        Toast.LENGTH_LONG).show();
                return false;

            }

            // Each field's null check comes before its empty check, because calling
            // equalsIgnoreCase on a null string would throw.
            if (Data.filterBean.getFilterbranchid() == null) {
                Toast.makeText(mContext, "Please select Car Rental City",
                        Toast.LENGTH_LONG).show();
                return false;
            }

            // equalsIgnoreCase("") is true only for a zero-length string. A value made only of
            // spaces passes.
            if (Data.filterBean.getFilterbranchid().equalsIgnoreCase("")) {
                Toast.makeText(mContext, "Please select Car Rental City",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // The provider checks run only after the branch id is known to be non-empty.
            if (Data.filterBean.getFilterproviderid() == null) {
                Toast.makeText(mContext, "Please select Car Provider",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (Data.filterBean.getFilterproviderid().equalsIgnoreCase("")) {
                Toast.makeText(mContext, "Please select Car Provider",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // The month id is checked as a string, and any non-empty value passes.
            if (Data.filterBean.getFiltermonthid() == null) {
                Toast.makeText(mContext, "Please select Bookings Month",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (Data.filterBean.getFiltermonthid().equalsIgnoreCase("")) {
                Toast.makeText(mContext, "Please select Bookings Month",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // The history value has to be present and non-empty as well.
            if (Data.filterBean.getFiltermakehistory() == null) {
                Toast.makeText(mContext, "Please Select History",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (Data.filterBean.getFiltermakehistory().equalsIgnoreCase("")) {
                Toast.makeText(mContext, "Please Select History",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // The fiscal-year value is the last field checked.
            if (Data.filterBean.getFilterfiscal() == null) {
                Toast.makeText(mContext, "Please Select Fiscal Year",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (Data.filterBean.getFilterfiscal().equalsIgnoreCase("")) {
                Toast.makeText(mContext, "Please Select Fiscal Year",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            if (Data.filterBean.getFilterfiscal().equalsIgnoreCase("")) {
                Toast.makeText(mContext, "Please Select Fiscal Year",
                        Toast.LENGTH_LONG).show();
                return false;
            }

        } catch (Exception e) {
        }
        // true is returned once every check passes, and also if any check throws, because the
        // catch block is empty and falls through to here.
        return true;
    }
}
